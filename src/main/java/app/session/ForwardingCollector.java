/*
 * Passes every emitted value straight on to the downstream collector.
 */
package app.session;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow collector that hands every value on to the downstream collector.
 */
public final class ForwardingCollector implements FlowCollector<Object> {
    public final int kind;
    public final FlowCollector<Object> downstream;

    public ForwardingCollector(int kind, FlowCollector<Object> downstream) {
        this.kind = kind;
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation<? super kotlin.Unit> continuation) {
        // Returning downstream's result unchanged lets a suspension marker travel back to the
        // caller, so this emit suspends exactly when downstream does.
        return downstream.emit(value, continuation);
    }
}
