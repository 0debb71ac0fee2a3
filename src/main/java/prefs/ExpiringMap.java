package prefs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for DataStore's MutablePreferences: key/value pairs that can be changed until frozen,
 * which happens once they are handed back to the store.
 */
public class ExpiringMap {
    public final Map<CacheKey, Object> backingMap;
    private final AtomicBoolean frozen;

    public ExpiringMap(Map<CacheKey, Object> backingMap, boolean startFrozen) {
        this.backingMap = backingMap;
        this.frozen = new AtomicBoolean(startFrozen);
    }

    public ExpiringMap(boolean startFrozen) {
        this(new LinkedHashMap<>(), startFrozen);
    }

    /** A read-only copy of the current pairs. */
    public Map<CacheKey, Object> asMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(backingMap));
    }

    /** Throws once the pairs are frozen. */
    public void checkMutable() {
        if (frozen.get()) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
    }

    public void put(CacheKey key, Object value) {
        checkMutable();
        backingMap.put(key, value);
    }

    public void set(CacheKey key, Object value) {
        put(key, value);
    }

    public void freeze() {
        frozen.set(true);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExpiringMap && backingMap.equals(((ExpiringMap) other).backingMap);
    }

    @Override
    public int hashCode() {
        return backingMap.hashCode();
    }
}
