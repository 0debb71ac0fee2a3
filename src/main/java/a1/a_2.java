package a1;

/**
 * Stand-in for the string concatenation helper of the Kotlin compiler under its obfuscated name.
 */
public final class a_2 {

    private a_2() {
    }

    /** prefix followed by the decimal value. */
    public static String h(int value, String prefix) {
        return prefix + value;
    }
}
