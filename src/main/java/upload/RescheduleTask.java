/*
 * Runs inside a SynchronizationGuard critical section. When executed, it passes the request, the
 * attempt count raised by one and false to the runner's scheduler, and returns null as the
 * section's result.
 */
package upload;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import transport.TransportInfo;

/** Library leftover: schedules the next upload attempt when there is no network, as a critical section. */
public final class RescheduleTask implements SynchronizationGuard.CriticalSection<Object> {
    public final UploadRunner runner;
    public final TransportInfo request;
    /**
     * The attempt number of the upload being rescheduled; execute sends attempt + 1, so attempt 0
     * is passed on as 1.
     */
    public final int attempt;

    public RescheduleTask(UploadRunner runner, TransportInfo request, int attempt) {
        this.runner = runner;
        this.request = request;
        this.attempt = attempt;
    }

    @Override
    public Object execute() {
        runner.scheduler.w(request, attempt + 1, false);
        return null;
    }
}
