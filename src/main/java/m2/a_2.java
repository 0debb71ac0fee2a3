package m2;

import java.io.InputStream;
import java.io.OutputStream;

import copying.StreamCopier;

/**
 * Stand-in for Kotlin's InputStream.copyTo (kotlin.io.ByteStreamsKt) under its obfuscated name;
 * hands on to copying.StreamCopier.
 */
public final class a_2 {

    private a_2() {
    }

    /** Copies all bytes left in input to output; gives the number copied. */
    public static long j(InputStream input, OutputStream output) {
        return StreamCopier.copy(input, output);
    }
}
