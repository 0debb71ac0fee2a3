/*
 * Stores the state of a suspended DelegateFunction.resumeWithError call. On resume it re-enters
 * that call on the same target, passing itself as the completion.
 */
package coroutine.support;

import coroutines.Completion;
import coroutines.impl.BaseContinuation;

public final class SuspendDelegateContinuation extends BaseContinuation {

    public final DelegateFunction target;

    public Object value;
    public Object result;
    public DelegateFunction delegate;
    public int label;

    public SuspendDelegateContinuation(DelegateFunction target, Completion completion) {
        super(completion);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit is set and the low label bits are kept, so 1 becomes 0x80000001.
        this.label = label | Integer.MIN_VALUE;
        return target.resumeWithError(null, this);
    }
}
