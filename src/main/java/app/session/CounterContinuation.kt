/*
 * Suspending step that increments the owner's version counter, stores the result in the shared
 * IntRef and writes the key; if flag is set, it also offers the cache a Data state built from the
 * key hash (0 for null), that version and the key.
 */
package app.session

import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class CounterContinuation(
    private val owner: Ref.IntRef,
    private val counter: CounterOwner,
    private val key: Any?,
    private val flag: Boolean
) {
    suspend operator fun invoke(writer: DataWriter) {
        owner.element = (counter.versionHolder().version.value as AtomicInteger).incrementAndGet()
        val key = this.key
        writer.write(key)
        if (this.flag) {
            counter.cache.updateState(Data(key?.hashCode() ?: 0, owner.element, key))
        }
    }
}
