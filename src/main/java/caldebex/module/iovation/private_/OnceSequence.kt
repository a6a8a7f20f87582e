/*
 * Lets a sequence be iterated only once: the atomic swap to null hands the iterator to a single
 * caller, and any later call throws.
 */
package caldebex.module.iovation.private_

import java.util.concurrent.atomic.AtomicReference

class OnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference<Sequence<T>?>(sequence)
    override fun iterator(): Iterator<T> = sequenceRef.getAndSet(null)?.iterator()
        ?: error("This sequence can be consumed only once.")
}
