package app.session;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * The flow collector a suspended emit keeps across its suspension.
 */
public interface SessionCollector extends FlowCollector<Object> {
}
