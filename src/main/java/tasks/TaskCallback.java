/*
 * Owns one TaskCompletionSource created with the object. setResult forwards to it, and callers
 * reach its task directly to observe it or to fail it.
 */
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A task's completion side (TaskCompletionSource) as androidx.activity.o_2 kind 2 completes it:
 * the result through setResult, a failure through its task.
 */
public final class TaskCallback {

    public final TaskCompletionSource<Object> task = new TaskCompletionSource<>();

    public void setResult(Object result) {
        task.setResult(result);
    }
}
