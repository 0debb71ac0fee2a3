package tasks;

import com.google.android.gms.tasks.OnCompleteListener;

/**
 * Play services' OnCompleteListener under the name its implementers use.
 */
public interface CompletionListener<TResult> extends OnCompleteListener<TResult> {
}
