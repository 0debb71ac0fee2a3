/*
 * Records a migrate step's arity and its completion continuation without running anything. Both
 * values are final and fixed at construction.
 */
package delegate;

import kotlin.coroutines.Continuation;

/**
 * Stand-in for the migrate step of a SharedPreferences migration (a suspend block of the given
 * arity); it keeps its arguments only, as this store runs no migrations.
 */
public final class MigrateTask {
    public final int arity;
    public final Continuation<Object> completion;

    public MigrateTask(int arity, Continuation<Object> completion) {
        this.arity = arity;
        this.completion = completion;
    }
}
