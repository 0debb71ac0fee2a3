/*
 * StoreImpl implements it. Callers watch values through the flow and change them only through
 * collectLatest's transform.
 */
package app.session

import kotlinx.coroutines.flow.Flow

/**
 * Stand-in for the DataStore interface of AndroidX DataStore: a flow of the stored data and a
 * transactional update of it.
 */
interface DataSource {
    fun getFlow(): Flow<Any?>

    /** Replaces the data with what [transform] returns for the current data, and returns it. */
    suspend fun collectLatest(transform: suspend (Any?) -> Any?): Any?
}
