package measurement;

import android.os.SystemClock;

import z1.a_2;

/**
 * Stand-in for the transport runtime's uptime clock (kind 26): SystemClock.elapsedRealtime().
 */
public final class KindAction implements a_2 {
    public final int kind;

    public KindAction(int kind) {
        this.kind = kind;
    }

    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
