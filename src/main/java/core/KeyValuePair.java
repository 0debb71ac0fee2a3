package core;

import u5.c_2;

/**
 * A pair (u5.c_2, Kotlin's Pair) under the name this package's callers use.
 */
public class KeyValuePair extends c_2 {

    public KeyValuePair(Object first, Object second) {
        super(first, second);
    }
}
