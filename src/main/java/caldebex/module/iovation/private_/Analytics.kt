/*
 * Holds events in a queue until attach sets a registry, then sends the queued ones in order; after
 * that, track sends directly. The lock guards only the queue and the registry reference, and every
 * send runs outside it.
 */
package caldebex.module.iovation.private_

/**
 * Where screens and view models track analytics events. Events tracked before a verification
 * session has started (AnalyticsRegistry.start) wait, in order, and go out when it starts.
 */
object Analytics {
    private val pending = ArrayDeque<AnalyticsEvent>()
    private var registry: AnalyticsRegistry? = null

    fun track(event: AnalyticsEvent) {
        // When no registry is attached, the early return queues the event under the lock and skips
        // the send below.
        val current = synchronized(this) { registry ?: return pending.addLast(event) }
        current.send(event)
    }

    internal fun attach(registry: AnalyticsRegistry) {
        val waiting = synchronized(this) {
            this.registry = registry
            pending.toList().also { pending.clear() }
        }
        waiting.forEach(registry::send)
    }
}
