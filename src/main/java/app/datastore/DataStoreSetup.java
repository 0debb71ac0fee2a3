/*
 * Provides the two functions AppDataStore needs, chosen by kind. Kind 0 is the corruption handler:
 * it logs a warning with the store's name and the process id, then returns a new
 * MutablePreferences as replacement content. Any other kind builds the migration list, which holds
 * one PrefsMigration for the given context and the store's name, using the default key set and a
 * cleanup key set.
 */
package app.datastore;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import app.session.CorruptionException;

import delegate.KeySets;
import delegate.MigrateTask;

import kotlin.jvm.functions.Function1;

import java.util.LinkedHashSet;

import keys.KeyCheck;

import lists.Lists;

import migration.MigrationKeys;
import migration.PrefsMigration;

import runtime.ClassRef;
import runtime.Reflect;

import prefs.MutablePreferences;

public final class DataStoreSetup implements Function1 {
    public final int kind;
    public final AppDataStore owner;

    public DataStoreSetup(AppDataStore owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0: {
                CorruptionException ex = (CorruptionException) input;
                ex.getClass();
                Reflect.factory.getClass();
                // The owner's name and the process id go into the message, so warnings from
                // different stores or processes can be told apart in the log.
                Log.w(new ClassRef(AppDataStore.class).name(), "CorruptionException in " + this.owner.name + " DataStore running in process " + Process.myPid(), ex);
                return new MutablePreferences(true);
            }
            default: {
                Context context = (Context) input;
                context.getClass();
                String fileName = this.owner.name;
                LinkedHashSet delegates = KeySets.DEFAULT;
                delegates.getClass();
                // The default key set is passed to KeyCheck, while the PrefsMigration gets
                // MigrationKeys.ALL as its cleanup set.
                KeyCheck handler = new KeyCheck(delegates, null, 2);
                MigrateTask limit = new MigrateTask(3, null);
                LinkedHashSet cleanupDelegates = MigrationKeys.ALL;
                return Lists.of(new PrefsMigration(context, fileName, cleanupDelegates, handler, limit));
            }
        }
    }
}
