package com.pusher.client.connection.websocket;

/** Calls a WebSocketConnection helper chosen by {@code o}. */
public final class c_2 implements Runnable {
    public final int o;
    public final WebSocketConnection p;

    /**
     * Here the kind is the second argument.
     */
    public c_2(WebSocketConnection webSocketConnection, int kind) {
        this.o = kind;
        this.p = webSocketConnection;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 call i, h and b. Any other value falls through to f.
        switch (this.o) {
            case 0:
                WebSocketConnection.i(this.p);
                return;
            case 1:
                WebSocketConnection.h(this.p);
                return;
            case 2:
                WebSocketConnection.b(this.p);
                return;
            default:
                WebSocketConnection.f(this.p);
                return;
        }
    }
}
