package store;

/**
 * prefs.CacheKey (DataStore's Preferences.Key) under the name the store code uses.
 */
public final class CacheKey extends prefs.CacheKey {
    public CacheKey(String name) {
        super(name);
    }
}
