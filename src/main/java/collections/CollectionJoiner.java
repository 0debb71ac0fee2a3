package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The Kotlin collection helpers (kotlin.collections.CollectionsKt) that the sources call under
 * this name. The CollectionJoiner classes in collect and v5, and v5.d, hand on to this one.
 */
public class CollectionJoiner {

    protected CollectionJoiner() {
    }

    /**
     * The items joined into one string, each turned to text by transform (or as they are when
     * transform is null). A null separator gives ", ", a null prefix or postfix gives "". mask
     * marks the arguments the compiled call left at their defaults; a value that is given is used.
     */
    public static String join(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator != null ? separator : ", ",
                prefix != null ? prefix : "", postfix != null ? postfix : "", -1, "...", transform);
    }

    /** The same as join. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        return join(items, separator, prefix, postfix, transform, mask);
    }

    /** A new list with the items in their order. */
    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    /** The first item; throws NoSuchElementException when the list is empty. */
    public static <T> T first(List<? extends T> items) {
        return CollectionsKt.first(items);
    }

    /** A copy of the items, taken before the source changes. */
    public static <T> List<T> copy(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }
}
