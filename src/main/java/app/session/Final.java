/*
 * Terminal state holding the closing error. Its version is the largest int, so it is never below
 * any other state's version.
 */
package app.session;

/**
 * Stand-in for DataStore's Final state: the store is closed and its state never changes again.
 */
public final class Final extends State {
    public final Throwable error;

    public Final(Throwable error) {
        super(Integer.MAX_VALUE);
        this.error = error;
    }
}
