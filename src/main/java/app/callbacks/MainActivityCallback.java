/*
 * Serves two roles and keeps no state. As a Function1, it turns a map entry into a form pair,
 * URL-encoding the String.valueOf of key and value, so a null becomes "null"; for example, key "a
 * b" and value "1&2" give "a+b=1%262". As an ErrorCallback, it logs the message as a warning under
 * the MessengerPusher tag.
 */
package app.callbacks;

import android.util.Log;

import com.selbenia.gcmessenger.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import errors.ErrorCallback;
import kotlin.jvm.functions.Function1;

/**
 * MainActivity's small callbacks. Made with kind 4 (a Function1 for joinToString): a form field
 * entry as "key=value", both URL-encoded. Made with the activity: the Pusher error callback, which
 * logs the error. Neither argument is kept.
 */
public final class MainActivityCallback implements Function1<Object, CharSequence>, ErrorCallback {
    public MainActivityCallback(int kind) {
    }

    public MainActivityCallback(MainActivity activity) {
    }

    @Override
    public CharSequence invoke(Object value) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;
        try {
            return URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8") + "="
                    + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this branch exists only to satisfy the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void report(String message) {
        Log.w("MessengerPusher", "Pusher error: " + message);
    }
}
