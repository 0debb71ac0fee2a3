package f6;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stand-in for the Kotlin runtime checks (kotlin.jvm.internal.Intrinsics) that the sources call
 * under this name. The Equality classes in other packages and runtime.Checks extend this one.
 */
public class Equality {

    protected Equality() {
    }

    /** Null-safe equality, as Kotlin's ==. */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Throws the error for a lateinit property read before it was set. */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
