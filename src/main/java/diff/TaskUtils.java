/*
 * Forwards to DiffCalculator.calculate unchanged, so both entry points give the same diff.
 */
package diff;

import androidx.recyclerview.widget.DiffUtil;

/** DiffCalculator.calculate under the name MessageListUpdater calls. */
public final class TaskUtils {

    private TaskUtils() {
    }

    public static DiffCalculator calculate(DiffUtil.Callback callback) {
        return DiffCalculator.calculate(callback);
    }
}
