package caldebex.module.iovation.private_

/**
 * Evaluates the triggers of messages for its subscribers.
 */
interface TriggerSubscriber : Subscribable<Any?> {
    /**
     * Adds the provided subscriber to the message subscriber list
     *
     * @param subscriber The subscriber to add.
     */
    override fun subscribe(subscriber: Any?)

    /**
     * Removes the provided subscriber from the message subscriber list
     *
     * @param subscriber The subscriber to remove.
     */
    override fun unsubscribe(subscriber: Any?)

    /**
     * A property value that indicates if there are any subscribers currently registered.
     */
    override val hasSubscribers: Boolean

    /**
     * Evaluates the provided message against the message subscribers.
     *
     * @param message The trigger message.
     * @return `true` if there is a listener to notify for the message; otherwise `false`.
     */
    fun evaluateMessageTriggers(message: TriggerMessage): Boolean

    /**
     * Determines if the message has only dynamic triggers.
     *
     * @param message The trigger message.
     * @return `true` if all triggers in the message are dynamic; otherwise `false`.
     */
    fun messageHasOnlyDynamicTriggers(message: TriggerMessage): Boolean

    /**
     * Determines if the message contains any trigger in the filter list.
     *
     * @param message The trigger message.
     * @param filterList The filter list.
     * @return `true` if the filter list contains a trigger in the message; otherwise `false`.
     */
    fun isTriggerOnMessage(message: TriggerMessage, filterList: Collection<String>): Boolean
}
