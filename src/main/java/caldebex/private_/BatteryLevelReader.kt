/*
 * Returns the battery level extra from owner.batteryIntent() as text, using owner.defaultValue
 * when the extra is absent and null when there is no intent.
 */
package caldebex.private_

import android.os.BatteryManager
import caldebex.module.iovation.private_.Reader

class BatteryLevelReader(
    val owner: DeviceInfoCollector
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        val level = owner.batteryIntent()?.getIntExtra(BatteryManager.EXTRA_LEVEL, owner.defaultValue)
        return level?.toString()
    }

}
