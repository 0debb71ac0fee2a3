/*
 * Supplies the transport runtime with a Clock that reads wall time in milliseconds since the
 * epoch. That value can jump when the system clock is changed.
 */
package measurement;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Stand-in for the transport runtime's wall-time clock (kind 26): System.currentTimeMillis().
 */
public final class KindHandler implements Clock {
    public final int kind;

    public KindHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
