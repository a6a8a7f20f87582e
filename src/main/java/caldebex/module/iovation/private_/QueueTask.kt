/*
 * Base for a named task that may be bound to at most one TaskQueue.
 */
package caldebex.module.iovation.private_

abstract class QueueTask(val name: String, val isDaemon: Boolean = true) {

    var queue: TaskQueue? = null
        private set

    var scheduledTime = -1L

    /**
     * Re-assigning the same queue does nothing. Assigning a different queue throws
     * IllegalStateException.
     */
    fun assignQueue(queue: TaskQueue) {
        if (this.queue === queue) return
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    abstract fun execute(): Long

    override fun toString() = name
}
