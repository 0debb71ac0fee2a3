package tasks;

/**
 * A task completion source (CompletionSource, Play services' TaskCompletionSource) that is
 * completed through complete(result).
 */
public class TaskCompleter<TResult> extends CompletionSource<TResult> {

    /** Completes the task with result, unless it is already complete; true when this call did. */
    public final boolean complete(TResult result) {
        return trySetResult(result);
    }
}
