package u5;

import kotlin.jvm.functions.Function0;

/**
 * The lazily opened preferences (a lazy holder, f_2) under the name its callers use.
 */
public class PreferencesDataSource extends f_2 {

    public PreferencesDataSource(Function0 initializer) {
        super(initializer);
    }
}
