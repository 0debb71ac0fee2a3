package copying;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;

/**
 * Kotlin's InputStream.copyTo (kotlin.io.ByteStreamsKt) under the name the sources use; m2.a_2
 * hands on to this one.
 */
public final class StreamCopier {

    private StreamCopier() {
    }

    /** Copies all bytes left in input to output with an 8 KiB buffer; gives the number copied. */
    public static long copy(InputStream input, OutputStream output) {
        return ByteStreamsKt.copyTo(input, output, 8192);
    }
}
