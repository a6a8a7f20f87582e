package caldebex.module.iovation.private_

import android.app.Activity
import org.json.JSONArray

/**
 * Both callbacks are suspend functions, so they must be called from a coroutine.
 */
interface NotificationListener {
    /**
     * Called when a notification has been received.
     */
    suspend fun onNotificationReceived(
        event: NotificationEvent
    )

    /**
     * Called when a notification is opened.
     */
    suspend fun onNotificationOpened(
        rootActivity: Activity,
        data: JSONArray,
        generatedIdentifier: String
    )
}
