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
        // Kinds 0, 1 and 2 run the bodies of connect, disconnect and tryReconnecting. Any other value
        // falls through to cancelTimeoutsAndTransitionToDisconnected's.
        switch (this.o) {
            case 0:
                LambdaCalls.run(this.p, "lambda$connect$0");
                return;
            case 1:
                LambdaCalls.run(this.p, "lambda$disconnect$1");
                return;
            case 2:
                LambdaCalls.run(this.p, "lambda$tryReconnecting$6");
                return;
            default:
                LambdaCalls.run(this.p, "lambda$cancelTimeoutsAndTransitionToDisconnected$7");
                return;
        }
    }
}
