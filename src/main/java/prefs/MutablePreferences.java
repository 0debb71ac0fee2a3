/*
 * Wraps a key/value map with a freeze flag. put and set throw IllegalStateException once freeze
 * has run, while asMap returns read-only snapshots and mutableCopy starts a new unfrozen map.
 * Freezing is one-way and atomic, so a freeze on one thread is seen by later checks on other
 * threads.
 */
package prefs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for DataStore's MutablePreferences: key/value pairs that can be changed until frozen,
 * which happens once they are handed back to the store.
 */
public class MutablePreferences {
    /**
     * Public, so writes made directly to it skip the frozen check; HeartBeatStorage calls
     * checkMutable itself before doing that.
     */
    public final Map<PreferencesKey, Object> backingMap;
    private final AtomicBoolean frozen;

    public MutablePreferences(Map<PreferencesKey, Object> backingMap, boolean startFrozen) {
        this.backingMap = backingMap;
        this.frozen = new AtomicBoolean(startFrozen);
    }

    public MutablePreferences(boolean startFrozen) {
        this(new LinkedHashMap<>(), startFrozen);
    }

    /** A read-only copy of the current pairs. */
    public Map<PreferencesKey, Object> asMap() {
        // Copies before wrapping, so later puts do not show in a map that was already returned.
        return Collections.unmodifiableMap(new LinkedHashMap<>(backingMap));
    }

    /** Throws once the pairs are frozen. */
    public void checkMutable() {
        if (frozen.get()) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
    }

    public void put(PreferencesKey key, Object value) {
        checkMutable();
        backingMap.put(key, value);
    }

    public void set(PreferencesKey key, Object value) {
        put(key, value);
    }

    public void freeze() {
        frozen.set(true);
    }

    @Override
    public boolean equals(Object other) {
        // Equality and the hash use only the pairs, so a frozen instance and an unfrozen one with
        // the same pairs are equal.
        return other instanceof MutablePreferences && backingMap.equals(((MutablePreferences) other).backingMap);
    }

    @Override
    public int hashCode() {
        return backingMap.hashCode();
    }

    /** A changeable copy of these pairs. */
    public MutablePreferences mutableCopy() {
        // The copy gets its own LinkedHashMap, so adding or removing keys on either side does not
        // affect the other, but values such as sets are shared.
        return new MutablePreferences(new LinkedHashMap<>(backingMap), false);
    }
}
