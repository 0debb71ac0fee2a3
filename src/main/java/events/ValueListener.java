package events;

import androidx.activity.result.ActivityResultCallback;

/**
 * An activity result callback that takes the result as a plain value through onResult.
 */
public interface ValueListener extends ActivityResultCallback<Object> {

    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
