/*
 * Calls MainActivity.updateJumpButton on every onScrolled callback. Because dx and dy are not
 * checked, any call triggers it, including the zero-distance call RecyclerView makes after a
 * layout.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import com.selbenia.gcmessenger.MainActivity;

/**
 * Scroll listener of MainActivity's messages list (made with kind 1, not kept): after each scroll
 * the jump-to-bottom button is shown or hidden again.
 */
public final class JumpButtonScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;

    public JumpButtonScrollListener(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.updateJumpButton();
    }
}
