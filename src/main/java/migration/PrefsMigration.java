/*
 * Groups what a SharedPreferences migration needs into one value with final fields: the context,
 * the preferences file name, the keys, the should-run check and the migrate step. Nothing is
 * checked or copied at construction, so a shared set such as MigrationKeys.ALL is kept as the same
 * object.
 */
package migration;

import android.content.Context;

import delegate.MigrateTask;

import java.util.Set;

import keys.KeyCheck;

/**
 * Stand-in for DataStore's SharedPreferencesMigration: the SharedPreferences file to move into the
 * store and its steps. This store keeps it without running it.
 */
public final class PrefsMigration {
    public final Context context;
    public final String sharedPreferencesName;
    public final Set<String> keysToMigrate;
    public final KeyCheck shouldRunMigration;
    public final MigrateTask migrate;

    public PrefsMigration(Context context, String sharedPreferencesName, Set<String> keysToMigrate, KeyCheck shouldRunMigration, MigrateTask migrate) {
        this.context = context;
        this.sharedPreferencesName = sharedPreferencesName;
        this.keysToMigrate = keysToMigrate;
        this.shouldRunMigration = shouldRunMigration;
        this.migrate = migrate;
    }
}
