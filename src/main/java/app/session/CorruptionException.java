/*
 * Signals unreadable stored data, and being an IOException it is caught by any handler for I/O
 * failures.
 */
package app.session;

import java.io.IOException;

/**
 * Stand-in for DataStore's CorruptionException: the stored data could not be read.
 */
public final class CorruptionException extends IOException {
    public CorruptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
