/*
 * Supplies the transport runtime with a Clock that reads SystemClock.elapsedRealtime. That value
 * counts milliseconds since boot, including deep sleep, and does not change when the wall clock is
 * set.
 */
package measurement;

import android.os.SystemClock;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Stand-in for the transport runtime's uptime clock (kind 26): SystemClock.elapsedRealtime().
 */
public final class KindAction implements Clock {
    public final int kind;

    public KindAction(int kind) {
        this.kind = kind;
    }

    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
