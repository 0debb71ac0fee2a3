package com.pusher.client.connection.websocket;

/** Calls an ActivityTimer helper chosen by {@code o}. */
public final class d implements Runnable {
    public final int o;
    public final WebSocketConnection.ActivityTimer p;

    public d(WebSocketConnection.ActivityTimer activityTimer, int kind) {
        this.o = kind;
        this.p = activityTimer;
    }

    @Override
    public final void run() {
        // Kind 0 calls b, and every other kind calls a, so no kind value is rejected.
        switch (this.o) {
            case 0:
                WebSocketConnection.ActivityTimer.b(this.p);
                return;
            default:
                WebSocketConnection.ActivityTimer.a(this.p);
                return;
        }
    }
}
