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
        // Kind 0 runs sendMessage's body. Every other value, not only 1, falls through to onMessage's.
        switch (kind) {
            case 0:
                LambdaCalls.run(webSocketConnection, "lambda$sendMessage$2", message);
                return;
            default:
                LambdaCalls.run(webSocketConnection, "lambda$onMessage$5", message);
                return;
        }
    }
}
