package v5;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Stand-in for Kotlin's empty list (kotlin.collections.EmptyList) under its obfuscated name.
 */
public final class l_2 {

    public static final List o = CollectionsKt.emptyList();

    private l_2() {
    }
}
