package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import u5.c_2;

/**
 * Kotlin's mapOf and mapCapacity (kotlin.collections.MapsKt) under the name its callers use. The
 * MapUtils classes in collect and v5, and v5.o_2, hand on to this one.
 */
public class MapUtils {

    protected MapUtils() {
    }

    /** The initial capacity for a hash map that is to hold expectedSize entries. */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** A map of the pairs (first to second) in their order; a later key wins. */
    public static Map mapOf(c_2[] pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        for (c_2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /** The same as mapOf. */
    public static Map of(c_2... pairs) {
        return mapOf(pairs);
    }
}
