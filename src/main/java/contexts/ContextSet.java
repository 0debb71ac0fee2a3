/*
 * Wraps a Kotlin CoroutineContext and looks up or removes its elements by key, first turning an
 * InterceptorKey wrapper into its underlying key through keyOf. A found interceptor element is
 * returned wrapped as an Interceptor, so callers get a context type back. Removing the last
 * element yields the shared empty instance, which lets callers test for an empty result by
 * comparing against EmptyContext.INSTANCE by identity.
 */
package contexts;

import coroutine.Interceptor;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * A Kotlin CoroutineContext under the name the store set-up uses: get and minus look elements up by
 * their key (an InterceptorKey stands for the ContinuationInterceptor key).
 */
public class ContextSet {
    public final CoroutineContext context;

    public ContextSet(CoroutineContext context) {
        this.context = context;
    }

    /** The element under the key, or null; an interceptor comes back as an Interceptor. */
    public Object get(Object key) {
        CoroutineContext.Element element = context.get(keyOf(key));
        if (element instanceof ContinuationInterceptor) {
            return new Interceptor(element);
        }
        return element;
    }

    /** This context without the element under the key; EmptyContext.INSTANCE when nothing is left. */
    public ContextSet minus(Object key) {
        CoroutineContext rest = context.minusKey(keyOf(key));
        // An identity check is enough here, because Kotlin's minusKey returns the
        // EmptyCoroutineContext singleton once the last element is removed.
        if (rest == EmptyCoroutineContext.INSTANCE) {
            // EmptyContext.INSTANCE is built as a ContextSet.Empty, so this cast always holds.
            return (ContextSet) EmptyContext.INSTANCE;
        }
        return new ContextSet(rest);
    }

    @SuppressWarnings("unchecked")
    private static CoroutineContext.Key<CoroutineContext.Element> keyOf(Object key) {
        if (key instanceof InterceptorKey) {
            return (CoroutineContext.Key<CoroutineContext.Element>) ((InterceptorKey) key).key;
        }
        return (CoroutineContext.Key<CoroutineContext.Element>) key;
    }

    /** The empty context. */
    static final class Empty extends ContextSet implements EmptyContext {
        Empty() {
            super(EmptyCoroutineContext.INSTANCE);
        }
    }
}
