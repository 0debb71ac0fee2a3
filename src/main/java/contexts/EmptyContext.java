/*
 * Exposes one shared empty context, a ContextSet.Empty, as the interface constant.
 */
package contexts;

/**
 * Kotlin's EmptyCoroutineContext under the name the store set-up compares against.
 */
public interface EmptyContext {
    EmptyContext INSTANCE = new ContextSet.Empty();
}
