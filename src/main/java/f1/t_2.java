package f1;

import androidx.recyclerview.widget.RecyclerView;

import com.selbenia.gcmessenger.MainActivity;

/**
 * Scroll listener of MainActivity's messages list (made with kind 1, not kept): after each scroll
 * the jump-to-bottom button is shown or hidden again.
 */
public final class t_2 extends RecyclerView.OnScrollListener {
    public final MainActivity activity;

    public t_2(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.updateJumpButton();
    }
}
