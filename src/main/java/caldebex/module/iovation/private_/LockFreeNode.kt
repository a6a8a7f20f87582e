/*
 * Declares the hook that lets any thread help a lock-free step to completion, and a sentinel for a
 * slot that has not decided.
 */
package caldebex.module.iovation.private_

/**
 * A step of a lock-free operation that any thread touching [node] may complete through [resolve].
 */
abstract class LockFreeNode {
    abstract fun resolve(node: Any?): Any?
}

/** Marks a [ConsensusSlot] that has not decided yet. */
object UndecidedMarker {
    @JvmField
    val UNDECIDED: Any = object : Any() {
        override fun toString() = "UNDECIDED"
    }
}
