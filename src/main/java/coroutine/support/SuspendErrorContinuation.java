/*
 * Holds a Throwable and the last result while SuspendFlowOps.catchErrors is suspended. Resuming
 * calls catchErrors again with nulls and itself.
 */
package coroutine.support;

import coroutines.Completion;
import coroutines.impl.BaseContinuation;

public final class SuspendErrorContinuation extends BaseContinuation {

    public Throwable error;
    public Object result;
    public int label;

    public SuspendErrorContinuation(Completion completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the top bit changes, and the state bits stay as they were.
        this.label = label | Integer.MIN_VALUE;
        return SuspendFlowOps.catchErrors(null, null, null, this);
    }
}
