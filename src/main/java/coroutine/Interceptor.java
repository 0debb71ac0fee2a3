/*
 * Wraps a context's interceptor element as a context of its own. ContextSet.get builds one
 * whenever the element it finds is a ContinuationInterceptor.
 */
package coroutine;

import contexts.ContextSet;

import kotlin.coroutines.CoroutineContext;

/**
 * The ContinuationInterceptor element of a context (its dispatcher), as a context of its own.
 */
public final class Interceptor extends ContextSet {
    public Interceptor(CoroutineContext.Element interceptor) {
        super(interceptor);
    }
}
