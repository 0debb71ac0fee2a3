package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Play services' TaskCompletionSource under the name its callers use; TaskCompleter extends it.
 */
public class CompletionSource<TResult> extends TaskCompletionSource<TResult> {
}
