package caldebex.private_

import caldebex.module.iovation.private_.Reader

/**
 * Reports whether the device is charging, as read from owner.batteryManager.
 */
class ChargingStateReader(
    val owner: DeviceInfoCollector
) : Reader<Void?, String> {
    override fun invoke(v: Void?): String {
        // "1" / "0", or "null" when the state is unknown
        return owner.batteryManager.isCharging()?.let { if (it) 1 else 0 }.toString()
    }

}
