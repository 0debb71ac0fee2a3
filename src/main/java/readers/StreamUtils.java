package readers;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

/**
 * Kotlin's Reader.readText (kotlin.io.TextStreamsKt) under the name the sources use.
 * streams.StreamUtils and a.a_2 hand on to this one.
 */
public class StreamUtils {

    protected StreamUtils() {
    }

    /** All the text left in the reader; the reader is not closed. */
    public static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
