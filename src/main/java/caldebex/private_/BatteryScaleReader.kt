/*
 * Returns the battery scale extra from owner.batteryIntent() as text, using owner.defaultValue
 * when the extra is absent and returning null when there is no intent.
 */
package caldebex.private_

import android.os.BatteryManager
import caldebex.module.iovation.private_.Reader

class BatteryScaleReader(
    val owner: DeviceInfoCollector
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        val scale = owner.batteryIntent()?.getIntExtra(BatteryManager.EXTRA_SCALE, owner.defaultValue)
            ?: return null
        return scale.toString()
    }

}
