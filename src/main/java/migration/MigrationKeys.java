/*
 * Re-exports KeySets.DEFAULT under another name; both names refer to the same set object, not a
 * copy.
 */
package migration;

import delegate.KeySets;

import java.util.LinkedHashSet;

/**
 * The keys a migration moves: KeySets.DEFAULT, which means every key.
 */
public final class MigrationKeys {
    public static final LinkedHashSet<String> ALL = KeySets.DEFAULT;

    private MigrationKeys() {
    }
}
