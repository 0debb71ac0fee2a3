package contexts;

import kotlin.coroutines.Continuation;

/**
 * Kotlin's Continuation under the name the store's suspend blocks use.
 */
public interface Resumable extends Continuation<Object> {
}
