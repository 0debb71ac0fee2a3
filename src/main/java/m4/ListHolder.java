package m4;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import x4.ValueHolder;

/**
 * Firebase components' lazy set: providers wait in pending until the values are first asked for,
 * after which new providers are resolved into values at once (androidx.activity.o_2 kind 9).
 */
public final class ListHolder {

    public final Set<ValueHolder> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<Object> values;
}
