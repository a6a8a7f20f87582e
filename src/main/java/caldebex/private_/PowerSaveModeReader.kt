package caldebex.private_

import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class PowerSaveModeReader(
    val owner: DeviceSignalsProvider
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        // Encodes the power saver state as "1" or "0" and is never null.
        return (if (owner.powerManager.isPowerSaveMode()) 1 else 0).toString()
    }

}
