package text;

import kotlin.text.StringsKt;

/**
 * Kotlin's String.toIntOrNull under the name its callers use.
 */
public final class IntParser {

    private IntParser() {
    }

    /** The decimal number in text, or null when text is not a valid int. */
    public static Integer parse(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
