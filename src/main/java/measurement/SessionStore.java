/*
 * Holds session values in atomics, so each one can be read and set from any thread without
 * locking, although no two values are updated together. The timeout is fixed at construction.
 */
package measurement;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the measurement library's stored session values, held in memory.
 */
public final class SessionStore {
    public final AtomicBoolean sessionFlag = new AtomicBoolean();
    public final AtomicLong lastTimestamp = new AtomicLong();
    public final AtomicLong sessionIdSeconds = new AtomicLong();
    public final AtomicReference<String> previousName = new AtomicReference<>();
    public final long sessionTimeoutMillis;

    public SessionStore(long sessionTimeoutMillis) {
        this.sessionTimeoutMillis = sessionTimeoutMillis;
    }

    /** Ends the current session: its id no longer applies. */
    public void reset() {
        // Only the id is cleared; the last timestamp, flag and previous name keep their values.
        sessionIdSeconds.set(0L);
    }

    /** True once more than the session timeout has passed since the last activity. */
    public boolean hasQuotaExceeded(long timestamp) {
        // The comparison is strictly greater: with a timeout of 1800000 and last activity at 1000,
        // timestamp 1801000 is still inside the session and 1801001 is not.
        return timestamp - lastTimestamp.get() > sessionTimeoutMillis;
    }
}
