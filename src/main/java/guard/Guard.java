/*
 * Joins the transport runtime's EventStore and SynchronizationGuard into one type. runCritical is
 * a plain alias of runCriticalSection, so the implementing store decides how the section is
 * guarded.
 */
package guard;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Library leftover: the transport runtime's event store, which is also its SynchronizationGuard,
 * under the name MessageListUpdater's upload branch reads; runCritical runs a section under it.
 */
public interface Guard extends EventStore, SynchronizationGuard {

    default <T> T runCritical(SynchronizationGuard.CriticalSection<T> section) {
        return runCriticalSection(section);
    }
}
