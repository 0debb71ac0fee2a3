package u5;

import java.io.Serializable;

/**
 * Stand-in for kotlin.Pair under its obfuscated name: two values, first and second. The
 * KeyValuePair classes extend it.
 */
public class c_2 implements Serializable {

    public final Object first;
    public final Object second;

    public c_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
