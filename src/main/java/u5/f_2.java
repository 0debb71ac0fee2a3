package u5;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Stand-in for Kotlin's synchronized lazy holder (kotlin.LazyKt.lazy) under its obfuscated name:
 * the initializer runs once, on the first read, and its value is kept. core.PreferencesHolder and
 * PreferencesDataSource extend it.
 */
public class f_2 implements Lazy<Object> {

    public final Lazy<Object> lazy;

    public f_2(Function0 initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    /** The value, made on the first call. */
    public final Object a() {
        return lazy.getValue();
    }

    @Override
    public final Object getValue() {
        return lazy.getValue();
    }

    @Override
    public final boolean isInitialized() {
        return lazy.isInitialized();
    }
}
