/*
 * Holds one shared LinkedHashSet, empty at start, that migrations read as meaning every key.
 */
package delegate;

import java.util.LinkedHashSet;

/**
 * Stand-in for SharedPreferencesMigration's MIGRATE_ALL_KEYS: the empty set that means every key.
 */
public final class KeySets {
    public static final LinkedHashSet<String> DEFAULT = new LinkedHashSet<>();

    private KeySets() {
    }
}
