/*
 * Supplies, as a function with no arguments, either Unit or the process-wide PusherClient,
 * depending on which constructor built it. The client form creates the shared instance on first
 * use and returns that same instance afterwards.
 */
package app.callbacks;

import com.selbenia.gcmessenger.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pusher.client.PusherClient;
import sync.LockObject;

public final class SingletonProvider implements Function0 {

    public final int kind;

    /**
     * The activity argument is not kept. This form only ever yields Unit.INSTANCE.
     */
    public SingletonProvider(MainActivity activity) {
        this.kind = 0;
    }

    public SingletonProvider() {
        this.kind = 1;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                int defaultState = MainActivity.defaultState;
                return Unit.INSTANCE;
            }
            default: {
                int defaultState = MainActivity.defaultState;
                // Lazily creates the shared client, double-checked under its lock.
                LockObject lockObject = PusherClient.lock;
                // The unlocked read returns an existing client without taking the lock.
                PusherClient client = PusherClient.instance;
                if (client == null) {
                    synchronized (lockObject) {
                        // Read again under the lock, so that threads which all saw null outside it
                        // create just one client, made by the first to enter.
                        PusherClient inner = PusherClient.instance;
                        if (inner == null) {
                            inner = new PusherClient();
                            PusherClient.instance = inner;
                        }
                        client = inner;
                    }
                }
                return client;
            }
        }
    }
}
