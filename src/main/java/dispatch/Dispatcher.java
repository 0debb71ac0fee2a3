/*
 * Wraps a CoroutineDispatcher, which is itself a context element, as a one-element context.
 */
package dispatch;

import contexts.ContextSet;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A coroutine dispatcher as a context.
 */
public final class Dispatcher extends ContextSet {
    public Dispatcher(CoroutineDispatcher dispatcher) {
        super(dispatcher);
    }
}
