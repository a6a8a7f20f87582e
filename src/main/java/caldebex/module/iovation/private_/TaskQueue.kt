/*
 * Collects tasks under a name, claiming each scheduled task for this queue and stamping it with
 * its due time.
 */
package caldebex.module.iovation.private_

/**
 * A named queue of [QueueTask]s; a task belongs to one queue at most.
 */
class TaskQueue(val name: String) {
    val tasks: MutableList<QueueTask> = mutableListOf()

    fun schedule(task: QueueTask, delayNanos: Long = 0L) {
        task.assignQueue(this)
        // For example, a delay of 1_000_000 ns makes the task due 1 ms from now.
        task.scheduledTime = System.nanoTime() + delayNanos
        tasks += task
    }

    override fun toString() = name
}
