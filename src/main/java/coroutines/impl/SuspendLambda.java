/*
 * Bases compiled suspend lambdas on Kotlin's SuspendLambda while subclasses implement create over
 * Resumable. The Kotlin-facing create override casts its completion and delegates to that method.
 */
package coroutines.impl;

import contexts.Resumable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Kotlin's SuspendLambda, the base of compiled suspend lambdas, with create typed on Resumable:
 * each call builds a fresh copy bound to its completion.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Resumable {
    public SuspendLambda(int arity, Resumable completion) {
        super(arity, completion);
    }

    public abstract Resumable create(Object value, Resumable completion);

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The cast to Resumable throws ClassCastException for a completion that does not implement
        // it. The result is cast back to the raw type so it satisfies Kotlin's signature.
        return (Continuation) create(value, (Resumable) completion);
    }

    @Override
    public abstract Object invokeSuspend(Object result);
}
