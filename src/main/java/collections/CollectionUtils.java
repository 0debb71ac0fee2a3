package collections;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Kotlin's listOf, asList and toList (kotlin.collections) under the name its callers use.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** A read-only list of the values. */
    public static <T> List<T> listOf(T[] values) {
        return CollectionsKt.listOf(values);
    }

    /** A list view of the array. */
    public static <T> List<T> asList(T[] values) {
        return ArraysKt.asList(values);
    }

    /** A new list with the items in their order. */
    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }
}
