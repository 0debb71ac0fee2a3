package resources;

import java.io.Closeable;

/**
 * Kotlin's closeFinally under the name this package's callers use (closeQuietly); hands on to
 * cleanup.Closeables.
 */
public final class Closeables {

    private Closeables() {
    }

    /** Closes the resource; a failure to close is added to cause as suppressed. */
    public static void closeQuietly(Closeable resource, Throwable cause) {
        cleanup.Closeables.closeFinally(resource, cause);
    }
}
