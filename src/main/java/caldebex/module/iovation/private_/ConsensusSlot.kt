/*
 * Settles a single decision without locks. The first proposal stored by compare-and-set wins, and
 * every racing or later resolve call returns that same decision. Subclasses supply propose and
 * onDecided. resolve calls onDecided on every call, always with the stored decision.
 */
package caldebex.module.iovation.private_

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public abstract class ConsensusSlot<T> : LockFreeNode() {
    abstract fun propose(proposal: T): Any?
    abstract fun onDecided(proposal: T, decision: Any?)

    @Volatile
    private var _consensus: Any? = UndecidedMarker.UNDECIDED

    /**
     * If another thread's compare-and-set lands first, the re-read returns that thread's decision,
     * so losing threads take the winner's value instead of their own.
     */
    private fun decide(decision: Any?): Any? {
        val current = consensusUpdater.get(this)
        val undecided = UndecidedMarker.UNDECIDED
        if (current !== undecided) return current
        if (consensusUpdater.compareAndSet(this, undecided, decision)) return decision
        return consensusUpdater.get(this)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun resolve(node: Any?): Any? {
        // propose runs only while the slot still reads undecided, but racing threads may each run
        // it; only one of the results is kept.
        var decision = consensusUpdater.get(this)
        if (decision === UndecidedMarker.UNDECIDED) decision = decide(propose(node as T))
        onDecided(node as T, decision)
        return decision
    }

    private companion object {
        // Atomic access to _consensus, which is looked up by name
        private val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ConsensusSlot::class.java,
            Any::class.java,
            "_consensus"
        )
    }
}
