package collections;

import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Kotlin's empty map (kotlin.collections.MapsKt.emptyMap) under the name its callers use.
 */
public class EmptyMaps {

    public static final Map EMPTY_MAP = MapsKt.emptyMap();

    protected EmptyMaps() {
    }
}
