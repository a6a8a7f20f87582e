/*
 * Returns the battery voltage extra, which the platform reports in millivolts, as text, with
 * owner.defaultValue when the extra is absent and null without an intent.
 */
package caldebex.private_

import android.os.BatteryManager
import caldebex.module.iovation.private_.Reader

class BatteryVoltageReader(
    val owner: DeviceInfoCollector
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        val voltage = owner.batteryIntent()?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, owner.defaultValue)
            ?: return null
        return voltage.toString()
    }

}
