/*
 * Listens for Pusher connection changes and errors, and passes each error to the ErrorCallback as
 * a message string.
 */
package pusher.client;

import app.callbacks.SingletonProvider;
import com.selbenia.gcmessenger.MainActivity;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import errors.ErrorCallback;

/**
 * Listener for Pusher connection events.
 */
public final class PusherConnectionListener implements ConnectionEventListener {

    /**
     * Receives the text of every connection error.
     */
    public final ErrorCallback callback;

    public PusherConnectionListener(SingletonProvider errorHandler,
                                    ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConnectionStateChange(ConnectionStateChange statusChange) {
        // Only a change into CONNECTED is checked, and other transitions return at once.
        if (statusChange.getCurrentState() == ConnectionState.CONNECTED) {
            int state = MainActivity.defaultState;
        }
    }

    @Override
    public void onError(String message, String code, Exception exception) {
        // A null message becomes fixed text, and the code and exception are not passed on.
        String errorMessage = message != null ? message : "Pusher error";
        callback.report(errorMessage);
    }
}
