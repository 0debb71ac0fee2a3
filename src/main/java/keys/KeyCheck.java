/*
 * Records a should-run check's keys, completion continuation and arity without evaluating
 * anything. The keys set is stored as passed, without copying, so later changes to it show here.
 */
package keys;

import java.util.Set;

import kotlin.coroutines.Continuation;

/**
 * Stand-in for the should-run check of a SharedPreferences migration over the keys to migrate; it
 * keeps its arguments only, as this store runs no migrations.
 */
public final class KeyCheck {
    public final Set<String> keys;
    public final Continuation<Object> completion;
    public final int arity;

    public KeyCheck(Set<String> keys, Continuation<Object> completion, int arity) {
        this.keys = keys;
        this.completion = completion;
        this.arity = arity;
    }
}
