package store;

import java.util.LinkedHashMap;
import java.util.Map;

import prefs.CacheKey;

/**
 * prefs.ExpiringMap (DataStore's MutablePreferences) as the store creates it.
 */
public final class ExpiringMap extends prefs.ExpiringMap {
    public ExpiringMap(boolean startFrozen) {
        super(startFrozen);
    }

    private ExpiringMap(Map<CacheKey, Object> values) {
        super(values, false);
    }

    /** A changeable copy of these pairs. */
    public ExpiringMap mutableCopy() {
        return new ExpiringMap(new LinkedHashMap<>(backingMap));
    }
}
