/*
 * Runs the base Activity back behaviour for a ComponentActivity by reflectively calling the static
 * accessor access$001, which takes the activity as its only argument. Errors from the invoked
 * method are unwrapped: the state-loss IllegalStateException is swallowed, other runtime
 * exceptions are rethrown unchanged, and checked causes or reflection failures are wrapped in
 * IllegalStateException.
 */
package androidx.activity;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for ComponentActivity's back fallback (kind 1, not kept): the Activity's own onBackPressed,
 * below ComponentActivity's override, reached through the accessor the library compiles for it.
 * A back press after the state is saved is ignored, as ComponentActivity does.
 */
public final class BackPressFallback implements Runnable {
    public final ComponentActivity activity;

    public BackPressFallback(ComponentActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Method superOnBackPressed = ComponentActivity.class.getDeclaredMethod("access$001", ComponentActivity.class);
            superOnBackPressed.setAccessible(true);
            // The accessor is static, so the receiver is null and the activity is passed as the
            // argument.
            superOnBackPressed.invoke(null, activity);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IllegalStateException
                    && TextUtils.equals(cause.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                return;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
