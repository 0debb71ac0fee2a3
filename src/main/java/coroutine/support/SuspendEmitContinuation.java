/*
 * Keeps a SessionCollector and an ObjectRef across a suspended SuspendFlowOps.emitTo call, and
 * re-enters emitTo with itself when resumed.
 */
package coroutine.support;

import app.session.SessionCollector;
import coroutines.Completion;
import coroutines.impl.BaseContinuation;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class SuspendEmitContinuation extends BaseContinuation {

    public Object result;
    public int label;

    public SessionCollector collector;
    public ObjectRef emitter;

    public SuspendEmitContinuation(Completion completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = label | Integer.MIN_VALUE;
        // The first argument is null, and the only other input is this continuation.
        return SuspendFlowOps.emitTo(null, this);
    }
}
