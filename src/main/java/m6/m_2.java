package m6;

import kotlin.text.StringsKt;

/**
 * Stand-in for Kotlin's String.replace and String.startsWith under their obfuscated names.
 */
public final class m_2 {

    private m_2() {
    }

    /** The text with every occurrence of oldValue replaced by newValue, heeding case. */
    public static String t(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** True when the text starts with prefix, heeding case. */
    public static boolean u(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }
}
