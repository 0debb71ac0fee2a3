package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Play services' OnSuccessListener under the name its implementers use.
 */
public interface SuccessListener<TResult> extends OnSuccessListener<TResult> {
}
