/*
 * Supplies one Context: get returns the instance given at construction on every call.
 */
package common;

import android.content.Context;

import provider.Provider;

/**
 * Stand-in for the provider that always supplies the same application context.
 */
public final class ContextHolder implements Provider {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return context;
    }
}
