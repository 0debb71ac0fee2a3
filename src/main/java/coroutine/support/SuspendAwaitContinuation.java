/*
 * Holds an owner, an AtomicHolder, a SuspendFunction and a ScopeHolder for a suspended
 * ActivityConstants.run call, and re-enters run on the same block with itself when resumed.
 */
package coroutine.support;

import coroutines.impl.BaseContinuation;
import coroutines.scope.ScopeHolder;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SuspendAwaitContinuation extends BaseContinuation {

    public final ActivityConstants block;

    public Object value;
    public Object result;

    public ActivityConstants owner;
    public AtomicHolder state;
    public SuspendFunction function;
    public ScopeHolder scope;
    public int label;

    public SuspendAwaitContinuation(ActivityConstants obj, BaseContinuation completion) {
        super(completion);
        block = obj;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the top bit is set, and the low 31 state bits stay intact.
        this.label = label | Integer.MIN_VALUE;
        block.run(null, this);
        // Whatever run returns, this resume reports COROUTINE_SUSPENDED to its caller.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
