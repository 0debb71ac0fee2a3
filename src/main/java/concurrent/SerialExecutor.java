/*
 * Queues tasks and hands only one at a time to the underlying executor, so they run in submission
 * order even on a pool with many threads.
 */
package concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the submitted tasks one after another on an underlying executor. Each task is wrapped in an
 * androidx.activity.o_2 (kind 7), which runs it and then calls scheduleNext.
 */
public final class SerialExecutor implements Executor {

    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(new androidx.activity.o_2(7, this, command));
        // active is null only when nothing is running. For example, submitting A, B and C to an
        // idle executor dispatches A at once, and B then C follow as each wrapper calls
        // scheduleNext.
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
