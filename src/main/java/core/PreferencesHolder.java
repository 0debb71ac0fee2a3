package core;

import kotlin.jvm.functions.Function0;

import u5.f_2;

/**
 * The lazily opened preferences (a lazy holder, u5.f_2) under the name its callers use.
 */
public class PreferencesHolder extends f_2 {

    public PreferencesHolder(Function0 initializer) {
        super(initializer);
    }
}
