/*
 * Declares a listener contract for OneSignal in-app message events: action clicks on previews and
 * on shown messages, page changes, and the points before and after display and dismissal. Because
 * it extends IEventNotifier, implementers must also provide hasSubscribers, subscribe and
 * unsubscribe, all typed on Any.
 */
package caldebex.module.iovation.private_

import com.onesignal.common.events.IEventNotifier
import com.onesignal.inAppMessages.IInAppMessage as InAppMessage
import com.onesignal.inAppMessages.IInAppMessageClickResult as InAppMessageAction

interface InAppMessageListener : IEventNotifier<Any> {

    override val hasSubscribers: Boolean

    fun messageActionOccurredOnPreview(message: InAppMessage, action: InAppMessageAction)

    fun messageActionOccurredOnMessage(message: InAppMessage, action: InAppMessageAction)

    fun messageWillDisplay(message: InAppMessage)

    fun messageWillDismiss(message: InAppMessage)

    fun messagePageChanged(message: InAppMessage, page: InAppMessagePage)

    fun messageWasDisplayed(message: InAppMessage)

    fun messageWasDismissed(message: InAppMessage)

    override fun subscribe(handler: Any)

    override fun unsubscribe(handler: Any)

}
