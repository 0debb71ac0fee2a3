/*
 * Keeps a SuspendState, the last result and a label for a suspended ResultHolder.collect call, and
 * on resume re-enters collect on the same block with itself.
 */
package coroutine.support;

import app.session.ResultHolder;
import coroutines.impl.BaseContinuation;
import coroutines.state.SuspendState;

public final class ConnectionSuspendContinuation extends BaseContinuation {

    public final ResultHolder block;

    public SuspendState state;
    public Object result;
    public int label;

    public ConnectionSuspendContinuation(ResultHolder obj, BaseContinuation completion) {
        super(completion);
        block = obj;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the top bit, so label 2 becomes 0x80000002 and the
        // low state bits survive.
        this.label = label | Integer.MIN_VALUE;
        return block.collect(null, this);
    }
}
