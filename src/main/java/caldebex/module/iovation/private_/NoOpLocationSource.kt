package caldebex.module.iovation.private_

import android.location.Location

/**
 * Location source which never provides any location.
 */
class NoOpLocationSource : LocationDataSource {
    override val lastLocation: Location? = null
    override val hasSubscribers: Boolean = false

    /**
     * start always returns false, and subscribe keeps no handler, so handlers never receive
     * updates.
     */
    override suspend fun start(): Boolean = false

    override suspend fun stop() { /* No-op */
    }

    override fun subscribe(handler: LocationUpdateHandler) { /* No-op */
    }

    override fun unsubscribe(handler: LocationUpdateHandler) { /* No-op */
    }
}
