/*
 * Turns a context into a ContextScope, and runs a TaskBlock to completion on the calling thread
 * through runBlocking under an empty context.
 */
package coroutine;

import blocks.TaskBlock;

import contexts.ContextSet;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import scope.ContextScope;

/**
 * kotlinx.coroutines' scope builders: a scope over a context, and runBlocking.
 */
public final class Scopes {
    private Scopes() {
    }

    public static ContextScope create(ContextSet context) {
        return new ContextScope(context.context);
    }

    /** Runs the block in a new coroutine, blocking the calling thread until it returns. */
    public static Object block(TaskBlock block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into a cancellation, so
            // code further up the stack can still see that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new CancellationException("Interrupted while blocking");
        }
    }
}
