/*
 * Completes three resumed flow steps in the same way. Each one reads the result saved in its
 * continuation and hands it to finish, which throws the failure held in a failed Kotlin Result and
 * otherwise returns Unit.
 */
package coroutine.support;

import app.session.SessionCollector;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;

/**
 * The flow steps whose state SuspendCollectContinuation, SuspendEmitContinuation and
 * SuspendErrorContinuation keep. Each is re-entered from its continuation after its one
 * suspension, so on re-entry it ends: a failed result is thrown, otherwise the step completes
 * with Unit.
 */
public final class SuspendFlowOps {
    private SuspendFlowOps() {
    }

    public static Object collectFlow(Flow flow, FlowCollector collector, boolean started, SuspendCollectContinuation continuation) {
        return finish(continuation.value);
    }

    public static Object emitTo(SessionCollector collector, SuspendEmitContinuation continuation) {
        return finish(continuation.result);
    }

    public static Object catchErrors(Flow flow, FlowCollector collector, Throwable error, SuspendErrorContinuation continuation) {
        return finish(continuation.result);
    }

    private static Object finish(Object result) {
        // Any success value is dropped and only Unit goes back, so the caller of the step sees
        // plain completion.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
