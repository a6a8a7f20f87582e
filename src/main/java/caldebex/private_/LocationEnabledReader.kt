/*
 * Reports whether the owner's location manager has location enabled, as "1" or "0".
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceSignalsProvider

class LocationEnabledReader(private val owner: DeviceSignalsProvider) : Function1<Void?, String> {
    override fun invoke(ignored: Void?): String {
        val isLocationEnabled: Boolean? = owner.locationManager.isLocationEnabled
        // The Boolean is mapped to an Int first, so the text is a single digit.
        return isLocationEnabled?.let { if (it) 1 else 0 }.toString()
    }
}
