/*
 * Carries the settings for one named preferences store: its name, corruption handler, migration
 * producer and scope. It also holds a lock object and a slot for the single store built from those
 * settings.
 */
package delegate;

import app.datastore.DataStoreSetup;
import app.session.ResultHolder;

import scope.ContextScope;

/**
 * Stand-in for DataStore's preferencesDataStore delegate: the settings of one named store and the
 * single store instance built from them, created under lock.
 */
public final class StoreDelegate {
    public final String name;
    public final ResultHolder corruptionHandler;
    public final DataStoreSetup produceMigrations;
    public final ContextScope scope;
    /**
     * A dedicated monitor object, so that building the instance under this lock cannot contend
     * with any other code that locks the delegate itself.
     */
    public final Object lock = new Object();
    /**
     * Volatile, so a thread that reads a non-null instance without taking the lock sees it fully
     * published.
     */
    public volatile ResultHolder instance;

    public StoreDelegate(String name, ResultHolder corruptionHandler, DataStoreSetup produceMigrations, ContextScope scope) {
        this.name = name;
        this.corruptionHandler = corruptionHandler;
        this.produceMigrations = produceMigrations;
        this.scope = scope;
    }
}
