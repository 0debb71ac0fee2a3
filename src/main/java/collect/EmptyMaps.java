package collect;

import java.util.Map;

/**
 * Kotlin's empty map (collections.EmptyMaps) under the name this package's callers use.
 */
public class EmptyMaps extends collections.EmptyMaps {

    public static final Map EMPTY = EMPTY_MAP;

    protected EmptyMaps() {
    }
}
