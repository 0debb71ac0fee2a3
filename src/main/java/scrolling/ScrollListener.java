/*
 * Narrows RecyclerView's scroll callback. The final three-argument onScrolled drops dx and
 * forwards only dy, so subclasses cannot observe horizontal movement.
 */
package scrolling;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in: RecyclerView's OnScrollListener for listeners that only need the vertical delta. */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onScrolled(RecyclerView recyclerView, int dy);

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolled(recyclerView, dy);
    }
}
