/*
 * Stores a SuspendState, a SuspendFunction and an r value while mapper.b is suspended. On resume
 * it records the result, sets the label's top bit and calls mapper.b again with itself.
 */
package coroutine.support;

import androidx.emoji2.text.r;
import coroutines.impl.BaseContinuation;
import coroutines.state.SuspendState;

public final class SuspendMapContinuation extends BaseContinuation {

    public final r mapper;

    public Object result;
    public int label;

    public SuspendState state;
    public SuspendFunction next;
    public r transform;

    public SuspendMapContinuation(r mapper, BaseContinuation completion) {
        super(completion);
        this.mapper = mapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = label | Integer.MIN_VALUE;
        // b's return value is passed back unchanged.
        return mapper.b(null, this);
    }
}
