/*
 * Holds outgoing events in arrival order, and every access goes through the queue's own monitor,
 * so the producer and the sender may run on different threads.
 */
package caldebex.module.iovation.private_

/**
 * First-in first-out events waiting to be sent, each an event name with its payload. An event is
 * peeked, sent, and only then dequeued, so a failed send leaves it at the head.
 */
class EventQueue<T> {

    class Event<T>(val name: String, val payload: T)

    private val events = ArrayDeque<Event<T>>()

    @Synchronized
    fun enqueue(name: String, payload: T) {
        events.addLast(Event(name, payload))
    }

    /**
     * Throws NoSuchElementException on an empty queue, so check isEmpty first.
     */
    @Synchronized
    fun peek(): Event<T> = events.first()

    @Synchronized
    fun dequeue(): Event<T> = events.removeFirst()

    @Synchronized
    fun isEmpty(): Boolean = events.isEmpty()
}
