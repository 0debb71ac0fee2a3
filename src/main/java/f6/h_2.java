package f6;

/**
 * Stand-in for kotlin.jvm.internal.Intrinsics under its obfuscated name; hands on to Equality.
 */
public final class h_2 {

    private h_2() {
    }

    /** Null-safe equality, as Kotlin's ==. */
    public static boolean a(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    /** Throws the error for a lateinit property read before it was set. */
    public static void c(String propertyName) {
        Equality.throwUninitialized(propertyName);
    }
}
