/*
 * Gives compiled suspend functions Kotlin's ContinuationImpl base, typed as a Completion. It
 * passes the caller's completion up, so the finished state machine resumes it.
 */
package coroutines.impl;

import coroutines.Completion;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Kotlin's ContinuationImpl, the base of compiled suspend-function state machines: subclasses keep
 * their state in fields and re-enter their function from invokeSuspend.
 */
public abstract class BaseContinuation extends ContinuationImpl implements Completion<Object> {
    public BaseContinuation(Continuation<Object> completion) {
        super(completion);
    }
}
