/*
 * UNSET is one shared provider that returns null. state starts as UNSET, and slot stays null until
 * a handler is stored.
 */
package components;

import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;

/**
 * Firebase components' optional provider: holds UNSET until provide() sets the real provider
 * (androidx.activity.o_2 kind 8), and the handler waiting for it.
 */
public final class OptionalProvider {

    public static final Provider UNSET = () -> null;

    public Provider state = UNSET;
    public DeferredHandler slot;
}
