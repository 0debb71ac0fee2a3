package text;

import kotlin.text.StringsKt;

/**
 * The Kotlin string helpers (kotlin.text) that the sources call under this name. The StringUtils
 * classes in strings, util and m6, and TextChecks and StringChecks, extend this one.
 */
public class StringUtils {

    protected StringUtils() {
    }

    /** True when the text is empty or holds only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** True when the text is null or has no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** The text without the given characters at its end. */
    public static String trimEnd(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }

    /** At most the first count characters of the text. */
    public static String truncate(int count, String text) {
        return StringsKt.take(text, count);
    }

    /**
     * Index of the first occurrence of part in text from startIndex, or -1. Bit 2 of mask takes
     * the default start index 0; the search always heeds case.
     */
    public static int indexOf(CharSequence text, String part, int startIndex, int mask) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        return StringsKt.indexOf(text, part, startIndex, false);
    }
}
