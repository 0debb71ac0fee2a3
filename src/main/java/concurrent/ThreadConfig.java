/*
 * Holds the priority and the StrictMode thread policy that a new thread is to be started with.
 * Both values are fixed at construction and read directly from the public fields.
 */
package concurrent;

import android.os.StrictMode;

/**
 * Firebase's custom thread factory settings: the priority and the StrictMode policy each new
 * thread is started with (androidx.activity.o_2 kind 10).
 */
public final class ThreadConfig {

    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
