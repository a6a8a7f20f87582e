/*
 * Carries the Android context and the displayable notification for a received notification, and
 * records whether a handler called preventDefault.
 */
package caldebex.module.iovation.private_

import android.content.Context
import com.onesignal.debug.internal.logging.Logging
import com.onesignal.notifications.IDisplayableMutableNotification

internal class NotificationReceivedEvent(
    override val context: Context,
    override val notification: IDisplayableMutableNotification
) : ReceivedEvent {

    /**
     * Starts false, and preventDefault sets it to true. Nothing here resets it.
     */
    var isPreventDefault: Boolean = false

    override fun preventDefault() {
        Logging.debug("NotificationReceivedEvent.preventDefault()")
        isPreventDefault = true
    }
}
