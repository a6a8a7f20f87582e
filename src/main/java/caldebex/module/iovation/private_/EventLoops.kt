package caldebex.module.iovation.private_

fun createEventLoop(): EventLoop {
    // Captures the calling thread, so the result depends on which thread calls this.
    return BlockingEventLoop(Thread.currentThread())
}

/**
 * Returns the result of [EventLoop.processNextEvent] on the current thread's event loop,
 * or [Long.MAX_VALUE] if there is none.
 */
fun getNextEventDelay(): Long =
    ThreadLocalEventLoop.currentOrNull()?.processNextEvent() ?: Long.MAX_VALUE
