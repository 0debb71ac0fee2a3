package a;

import java.io.Reader;

import readers.StreamUtils;

/**
 * Stand-in for Kotlin's Reader.readText (kotlin.io.TextStreamsKt) under its obfuscated name;
 * hands on to readers.StreamUtils.
 */
public final class a_2 {

    private a_2() {
    }

    /** All the text left in the reader; the reader is not closed. */
    public static String o(Reader reader) {
        return StreamUtils.readText(reader);
    }
}
