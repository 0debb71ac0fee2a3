/*
 * Holds kotlinx.coroutines' default dispatcher, wrapped once as a Dispatcher context when the
 * class initialises.
 */
package coroutine;

import dispatch.Dispatcher;

import kotlinx.coroutines.Dispatchers;

/**
 * kotlinx.coroutines' Dispatchers as contexts.
 */
public final class DispatcherRegistry {
    public static final Dispatcher DEFAULT = new Dispatcher(Dispatchers.getDefault());

    private DispatcherRegistry() {
    }
}
