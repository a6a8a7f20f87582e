/*
 * Describes a location source that is started and stopped by suspending calls, keeps the latest
 * fix, and notifies subscribed LocationUpdateHandler instances.
 */
package caldebex.module.iovation.private_

import android.location.Location
import com.onesignal.common.events.IEventNotifier

/**
 * A source of device locations; subscribed handlers receive each update.
 */
interface LocationDataSource : IEventNotifier<LocationUpdateHandler> {
    val lastLocation: Location?

    suspend fun start(): Boolean

    suspend fun stop()
}

/**
 * A fun interface, so a handler can be a lambda.
 */
fun interface LocationUpdateHandler {
    fun onLocationChanged(location: Location)
}
