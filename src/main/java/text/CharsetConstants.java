package text;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/**
 * The charset constants (kotlin.text.Charsets.UTF_8) under the names the sources use. The
 * CharsetConstants classes in strings and m6 extend this one under their own field names.
 */
public class CharsetConstants {

    public static final Charset DEFAULT_CHARSET = Charsets.UTF_8;

    protected CharsetConstants() {
    }
}
