package v5;

import kotlin.collections.CollectionsKt;

/**
 * Stand-in for Kotlin's collectionSizeOrDefault (kotlin.collections.CollectionsKt) under its
 * obfuscated name.
 */
public final class f_2 {

    private f_2() {
    }

    /** The size of items when it is a collection, else 10. */
    public static int w(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
