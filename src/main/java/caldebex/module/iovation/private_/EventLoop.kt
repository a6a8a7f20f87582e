/*
 * Any thread may dispatch a task into a lock-free queue, and the owning thread drains that queue
 * one task per processNextEvent call. BlockingEventLoop adds a wake-up, and ThreadLocalEventLoop
 * keeps at most one loop per thread.
 */
package caldebex.module.iovation.private_

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.LockSupport

/**
 * A queue of tasks that its thread runs one at a time through [processNextEvent].
 */
abstract class EventLoop {
    private val queue = ConcurrentLinkedQueue<Runnable>()

    fun dispatch(task: Runnable) {
        queue.add(task)
        onTaskAdded()
    }

    protected open fun onTaskAdded() {}

    /** Runs the next task, if any, and returns 0 when more tasks wait, or Long.MAX_VALUE when none does. */
    fun processNextEvent(): Long {
        queue.poll()?.run()
        // The queue is checked after the task runs, so tasks that the task itself dispatched count
        // as waiting.
        return if (queue.isEmpty()) Long.MAX_VALUE else 0L
    }
}

/** The event loop of [thread], which parks while it waits and is woken when a task comes. */
class BlockingEventLoop(val thread: Thread) : EventLoop() {
    override fun onTaskAdded() {
        // A dispatch from the loop's own thread needs no unpark, because that thread is running
        // and not parked.
        if (Thread.currentThread() !== thread) LockSupport.unpark(thread)
    }
}

/** The current thread's event loop. */
object ThreadLocalEventLoop {
    private val loop = ThreadLocal<EventLoop?>()

    /**
     * The first read on a thread stores the result of createEventLoop. Later reads on that thread
     * return it until resetEventLoop clears it.
     */
    val eventLoop: EventLoop
        get() = loop.get() ?: createEventLoop().also { loop.set(it) }

    fun currentOrNull(): EventLoop? = loop.get()

    fun resetEventLoop() = loop.set(null)
}
