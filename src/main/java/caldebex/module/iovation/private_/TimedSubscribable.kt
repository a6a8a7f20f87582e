/*
 * A Subscribable that accepts any subscriber type and also exposes a start time.
 */
package caldebex.module.iovation.private_

public interface TimedSubscribable : Subscribable<Any?> {
    override val hasSubscribers: Boolean
    public val startTime: Long

    override fun subscribe(subscriber: Any?)

    override fun unsubscribe(subscriber: Any?)
}
