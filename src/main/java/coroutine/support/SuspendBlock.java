/*
 * One suspending step: run takes a SuspendFunction and a continuation.
 */
package coroutine.support;

import coroutines.impl.BaseContinuation;

public interface SuspendBlock {
    Object run(SuspendFunction suspendFunction, BaseContinuation continuation);
}
