package m6;

import kotlin.text.StringsKt;

/**
 * Stand-in for Kotlin's String.toIntOrNull under its obfuscated name.
 */
public final class l_2 {

    private l_2() {
    }

    /** The decimal number in text, or null when text is not a valid int. */
    public static Integer s(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
