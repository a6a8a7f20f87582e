/*
 * Reports whether the device is in Doze idle mode via owner.powerManager, as "1" when idle and "0"
 * otherwise.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class DeviceIdleModeReader(
    val owner: DeviceSignalsProvider
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        return (if (owner.powerManager.isDeviceIdleMode()) 1 else 0).toString()
    }

}
