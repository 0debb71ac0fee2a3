/*
 * Runs DiffUtil's diff for a callback once in calculate and keeps the result. Later, dispatchTo
 * replays its insert, remove, move and change events onto an adapter.
 */
package diff;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in: DiffUtil under the names the list updates call, calculate(callback).dispatchTo(adapter).
 */
public final class DiffCalculator {

    public final DiffUtil.DiffResult result;

    public DiffCalculator(DiffUtil.DiffResult result) {
        this.result = result;
    }

    public static DiffCalculator calculate(DiffUtil.Callback callback) {
        // calculateDiff runs on the calling thread, so a long list blocks the caller of calculate.
        return new DiffCalculator(DiffUtil.calculateDiff(callback));
    }

    public void dispatchTo(RecyclerView.Adapter<?> adapter) {
        result.dispatchUpdatesTo(adapter);
    }
}
