package f1;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter's change notifier, as the code reads it from the adapter (its `a`):
 * b(start, count) reports rows whose contents changed.
 */
public final class k0_2 {
    private final RecyclerView.Adapter<?> adapter;

    public k0_2(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void b(int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }
}
