/*
 * Runs the stored Guard's cleanUp inside a critical section and returns its result. The kind field
 * is kept on the object, but execute never reads it.
 */
package upload;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import guard.Guard;

/** Library leftover: the event store's clean-up as a critical section (kind 1, eventStore::cleanUp). */
public final class StoreTask implements SynchronizationGuard.CriticalSection<Object> {
    public final Guard store;
    public final int kind;

    public StoreTask(Guard store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object execute() {
        return store.cleanUp();
    }
}
