/*
 * Failed-read state holding the error and the version of the read that failed.
 */
package app.session;

/**
 * Stand-in for DataStore's ReadException state: the read failed, a later state replaces it.
 */
public final class ReadException extends State {
    public final Throwable error;

    public ReadException(Throwable error, int priority) {
        super(priority);
        this.error = error;
    }
}
