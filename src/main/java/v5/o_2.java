package v5;

import java.util.Map;

import collections.MapUtils;
import u5.c_2;

/**
 * Stand-in for Kotlin's mapOf (kotlin.collections.MapsKt) under its obfuscated name; hands on to
 * collections.MapUtils.
 */
public final class o_2 {

    private o_2() {
    }

    /** A map of the pairs (first to second) in their order. */
    public static Map k(c_2[] pairs) {
        return MapUtils.mapOf(pairs);
    }
}
