package streams;

import java.io.Reader;

/**
 * Kotlin's Reader.readText under the name this package's callers use (readFully); hands on to
 * readers.StreamUtils.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** All the text left in the reader; the reader is not closed. */
    public static String readFully(Reader reader) {
        return readers.StreamUtils.readText(reader);
    }
}
