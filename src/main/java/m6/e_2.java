package m6;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Stand-in for Kotlin's string functions (kotlin.text.StringsKt) under their obfuscated names;
 * each hands on to kotlin-stdlib.
 */
public final class e_2 {

    private e_2() {
    }

    /** The text without the prefix, when it starts with it. */
    public static String B(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** The text split around each occurrence of the delimiter. */
    public static List C(CharSequence text, String delimiter) {
        return StringsKt.split(text, new String[]{delimiter}, false, 0);
    }

    /** The text split around each of the delimiter characters. */
    public static List D(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence G(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** The text without the given characters at its end. */
    public static String H(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }

    /** True when the text contains other, heeding case. */
    public static boolean v(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    /** The first character of the text, or null when it is empty. */
    public static Character w(CharSequence text) {
        return StringsKt.firstOrNull(text);
    }

    /** True when the text is empty or holds only whitespace. */
    public static boolean z(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
