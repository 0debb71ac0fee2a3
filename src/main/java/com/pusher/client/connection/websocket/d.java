package com.pusher.client.connection.websocket;

/** Calls an ActivityTimer helper chosen by {@code o}. */
public final class d implements Runnable {
    public final int o;
    public final Object p;

    public d(Object activityTimer, int kind) {
        this.o = kind;
        this.p = activityTimer;
    }

    @Override
    public final void run() {
        // Kind 0 runs the ping of activity(), and every other kind the pong check, so no kind value is
        // rejected.
        switch (this.o) {
            case 0:
                LambdaCalls.run(this.p, "lambda$activity$0");
                return;
            default:
                LambdaCalls.run(this.p, "lambda$schedulePongCheck$1");
                return;
        }
    }
}
