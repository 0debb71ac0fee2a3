package com.pusher.client.connection.websocket;

/** Calls a WebSocketConnection helper with a string, chosen by {@code o}. */
public final class a_2 implements Runnable {
    public final int o;
    public final WebSocketConnection p;
    public final String q;

    /**
     * The kind comes last in the arguments but is stored in o.
     */
    public a_2(WebSocketConnection webSocketConnection, String message, int kind) {
        this.o = kind;
        this.p = webSocketConnection;
        this.q = message;
    }

    @Override
    public final void run() {
        int kind = this.o;
        String message = this.q;
        WebSocketConnection webSocketConnection = this.p;
        // Kind 0 calls a. Every other value, not only 1, falls through to e.
        switch (kind) {
            case 0:
                WebSocketConnection.a(webSocketConnection, message);
                return;
            default:
                WebSocketConnection.e(webSocketConnection, message);
                return;
        }
    }
}
