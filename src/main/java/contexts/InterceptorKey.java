/*
 * Wraps ContinuationInterceptor's key in one shared instance. ContextSet.keyOf unwraps it, so
 * callers pass KEY wherever a lookup needs the dispatcher element.
 */
package contexts;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

/**
 * The key of the ContinuationInterceptor element of a context.
 */
public final class InterceptorKey {
    public static final InterceptorKey KEY = new InterceptorKey(ContinuationInterceptor.Key);

    public final CoroutineContext.Key<?> key;

    private InterceptorKey(CoroutineContext.Key<?> key) {
        this.key = key;
    }
}
