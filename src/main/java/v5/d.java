package v5;

import java.util.List;

import collections.CollectionJoiner;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for Kotlin's collection functions (kotlin.collections.CollectionsKt) under their
 * obfuscated names; each hands on to collections.CollectionJoiner.
 */
public final class d {

    private d() {
    }

    /** The items as a new list. */
    public static List B(Iterable items) {
        return CollectionJoiner.toList(items);
    }

    /** The first item; throws NoSuchElementException when the list is empty. */
    public static Object x(List items) {
        return CollectionJoiner.first(items);
    }

    /** The items joined into one string (see CollectionJoiner.join). */
    public static String z(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        return CollectionJoiner.join(items, separator, prefix, postfix, transform, mask);
    }
}
