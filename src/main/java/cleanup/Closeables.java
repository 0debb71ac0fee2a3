package cleanup;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * Kotlin's closeFinally (the close step of Closeable.use, kotlin.io.CloseableKt) under the name
 * the sources use. resources.Closeables and o2.h_2 hand on to this one.
 */
public class Closeables {

    protected Closeables() {
    }

    /**
     * Closes the resource. When cause (the failure of the block that used it) is not null, a
     * failure to close is added to cause as suppressed instead of thrown.
     */
    public static void closeFinally(Closeable resource, Throwable cause) {
        CloseableKt.closeFinally(resource, cause);
    }
}
