package sync;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

/** Library leftover: the transport runtime's SynchronizationException under the name it is caught by. */
public class SyncFailure extends SynchronizationException {

    public SyncFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
