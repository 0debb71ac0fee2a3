/*
 * pending accepts concurrent adds and removes without a lock but rejects null. values starts null
 * and, being volatile, is seen by every thread once set.
 */
package components;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.inject.Provider;

/**
 * Firebase components' lazy set: providers wait in pending until the values are first asked for,
 * after which new providers are resolved into values at once (androidx.activity.o_2 kind 9).
 */
public final class LazySet {

    public final Set<Provider> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<Object> values;
}
