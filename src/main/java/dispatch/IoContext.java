/*
 * Holds kotlinx.coroutines' IO dispatcher as one shared context, built when the class loads.
 */
package dispatch;

import contexts.ContextSet;

import kotlinx.coroutines.Dispatchers;

/**
 * The context of kotlinx.coroutines' IO dispatcher.
 */
public final class IoContext {
    public static final ContextSet INSTANCE = new Dispatcher(Dispatchers.getIO());

    private IoContext() {
    }
}
