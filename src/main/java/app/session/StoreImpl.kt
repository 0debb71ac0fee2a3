/*
 * Serves the data as a flow of values taken from the cache's Data states. An update runs a
 * transform on the current value and writes the result only when it differs from that value.
 */
package app.session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlin.jvm.internal.Ref
import scope.ContextScope

/** The store's implementation is also the counter owner that CounterContinuation bumps. */
typealias CounterOwner = StoreImpl

/**
 * Stand-in for DataStore's single-process store: the current data lives in [cache] as a state
 * with a version, and each update is written through [storage]. No file is read or written.
 */
class StoreImpl(
    val storage: Storage,
    val initTasks: List<*>,
    val corruptionHandler: ResultHolder,
    val scope: ContextScope
) : DataSource {
    val cache = ResultHolder(2)
    private val versionHolder = VersionHolder()

    fun versionHolder(): VersionHolder = versionHolder

    /**
     * cache.value must be a MutableStateFlow. Any state that is not Data, such as the initial
     * marker or a failed read, is filtered out, so collectors only ever see values.
     */
    override fun getFlow(): Flow<Any?> =
        (cache.value as MutableStateFlow<State?>).filterIsInstance<Data>().map { it.value }

    override suspend fun collectLatest(transform: suspend (Any?) -> Any?): Any? {
        // With no Data in the cache, the transform receives null.
        val current = (cache.getCurrentState() as? Data)?.value
        val next = transform(current)
        // Unchanged data is not written again, so the version stays the same.
        if (next != current) {
            CounterContinuation(Ref.IntRef(), this, next, true).invoke(storage)
        }
        // The transformed value is returned even when nothing was written.
        return next
    }
}
