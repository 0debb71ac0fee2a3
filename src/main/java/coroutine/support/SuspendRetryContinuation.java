/*
 * Saves the state of a suspended ResultRegistry.resumeWithError call, including a second
 * ResultRegistry. On resume it re-enters that call on target, passing itself as completion.
 */
package coroutine.support;

import coroutines.Completion;
import coroutines.impl.BaseContinuation;

public final class SuspendRetryContinuation extends BaseContinuation {

    public final ResultRegistry target;

    public Object value;
    public Object result;
    public ResultRegistry source;
    public int label;

    public SuspendRetryContinuation(ResultRegistry target, Completion completion) {
        super(completion);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The low state bits survive, and only bit 31 is set.
        this.label = label | Integer.MIN_VALUE;
        return target.resumeWithError(null, this);
    }
}
