/*
 * The three results arrive untyped, so the receiver casts the success flag, token and message
 * itself.
 */
package callbacks;

/**
 * Receives the outcome of a login request: (success flag, token, message). The worker
 * (com.pusher.client.connection.websocket.b_2, kind 1) calls it off the UI thread; on success the
 * message is null, on failure the token is null.
 */
public interface LoginCallback {
    Object onLoginResult(Object success, Object token, Object message);
}
