/*
 * Keeps the state of a suspended SuspendRunner.run call. On resume it stores the result, sets the
 * label's top bit and calls run again with itself.
 */
package coroutine.support;

import coroutines.impl.BaseContinuation;

public final class SuspendBlockContinuation extends BaseContinuation {

    public final SuspendRunner block;

    public Object value;
    public Object result;
    public SuspendFunction next;
    public int label;

    public SuspendBlockContinuation(SuspendRunner obj, BaseContinuation completion) {
        super(completion);
        block = obj;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = label | Integer.MIN_VALUE;
        // run's return value, which may be a suspension marker, is passed straight back.
        return block.run(null, this);
    }
}
