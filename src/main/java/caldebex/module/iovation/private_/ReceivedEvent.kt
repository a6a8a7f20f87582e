/*
 * Hands a notification handler the context and the mutable notification, which the handler may
 * change or keep from display.
 */
package caldebex.module.iovation.private_

import android.content.Context
import com.onesignal.notifications.IDisplayableMutableNotification

/**
 * A received notification; [preventDefault] keeps it from being displayed.
 */
interface ReceivedEvent {
    val context: Context

    val notification: IDisplayableMutableNotification

    fun preventDefault()
}
