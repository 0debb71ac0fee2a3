package u5;

/**
 * A pair (c_2) read as key and value.
 */
public class KeyValuePair extends c_2 {

    public final Object key;
    public final Object value;

    public KeyValuePair(Object key, Object value) {
        super(key, value);
        this.key = key;
        this.value = value;
    }
}
