/*
 * Starts a new parentless supervisor job as a context, so a failing child does not cancel its
 * siblings. getKey reports Job's key for lookups.
 */
package coroutine;

import contexts.ContextSet;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

/**
 * A new supervisor job without a parent, as a context; the store's scope runs under it.
 */
public class RootJob extends ContextSet {
    public RootJob() {
        super(SupervisorKt.SupervisorJob(null));
    }

    public CoroutineContext.Key<?> getKey() {
        return Job.Key;
    }
}
