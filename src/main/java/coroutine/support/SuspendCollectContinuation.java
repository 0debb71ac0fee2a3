/*
 * Holds the flow, collector, SuspendFunction and a started flag of a suspended
 * SuspendFlowOps.collectFlow call. Resuming stores the result in value and re-enters collectFlow.
 */
package coroutine.support;

import coroutines.Completion;
import coroutines.impl.BaseContinuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;

public final class SuspendCollectContinuation extends BaseContinuation {

    public Flow flow;
    public SuspendFunction function;
    public FlowCollector collector;
    public Object value;
    public boolean started;
    public int labelBits;

    public SuspendCollectContinuation(Completion completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Only the top bit changes, and the low state bits of labelBits are kept.
        this.labelBits = labelBits | Integer.MIN_VALUE;
        // The first three arguments are null, null and false, and this continuation carries the
        // saved fields.
        return SuspendFlowOps.collectFlow(null, null, false, this);
    }
}
