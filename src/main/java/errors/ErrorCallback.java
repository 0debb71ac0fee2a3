/*
 * Declares one callback that receives an error message as text.
 */
package errors;

/**
 * Receives an error text, as the Pusher connection and channel listeners report it.
 */
public interface ErrorCallback {
    void report(String message);
}
