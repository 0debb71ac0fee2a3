package v5;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Stand-in for Kotlin's listOf (kotlin.collections.CollectionsKt) under its obfuscated name.
 */
public final class e_2 {

    private e_2() {
    }

    /** A read-only list of the values. */
    public static <T> List<T> v(T[] values) {
        return CollectionsKt.listOf(values);
    }
}
