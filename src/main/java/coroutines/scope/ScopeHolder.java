package coroutines.scope;

import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine scope a suspended block keeps across its suspension.
 */
public interface ScopeHolder extends CoroutineScope {
}
