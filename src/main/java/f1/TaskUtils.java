package f1;

import androidx.recyclerview.widget.DiffUtil;

/** DiffUtil.calculateDiff under the name the search results update calls (see diff.DiffCalculator). */
public final class TaskUtils {

    private TaskUtils() {
    }

    public static DiffUtil.DiffResult calculateDiff(DiffUtil.Callback callback) {
        return DiffUtil.calculateDiff(callback);
    }
}
