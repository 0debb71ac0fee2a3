package measurement;

import z1.a_2;

/**
 * Stand-in for the transport runtime's wall-time clock (kind 26): System.currentTimeMillis().
 */
public final class KindHandler implements a_2 {
    public final int kind;

    public KindHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
