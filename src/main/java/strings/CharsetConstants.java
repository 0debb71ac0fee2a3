package strings;

import java.nio.charset.Charset;

/**
 * The UTF-8 charset constants under the name this package's callers use; the charset comes from
 * text.CharsetConstants.
 */
public class CharsetConstants extends text.CharsetConstants {

    public static final Charset UTF_8 = DEFAULT_CHARSET;

    protected CharsetConstants() {
    }
}
