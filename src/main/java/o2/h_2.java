package o2;

import java.io.Closeable;

import cleanup.Closeables;

/**
 * Stand-in for Kotlin's closeFinally (kotlin.io.CloseableKt) under its obfuscated name; hands on
 * to cleanup.Closeables.
 */
public final class h_2 {

    private h_2() {
    }

    /** Closes the resource; when cause is not null a failure to close is added to it. */
    public static void c(Closeable resource, Throwable cause) {
        Closeables.closeFinally(resource, cause);
    }
}
