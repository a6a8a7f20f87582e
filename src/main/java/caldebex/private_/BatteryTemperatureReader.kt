/*
 * Returns the raw battery temperature extra as text, in the platform's tenths of a degree Celsius
 * (e.g. "312" for 31.2 °C), with owner.defaultValue when the extra is absent.
 */
package caldebex.private_

import android.os.BatteryManager
import caldebex.module.iovation.private_.Reader

class BatteryTemperatureReader(
    val owner: DeviceInfoCollector
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        val temperature = owner.batteryIntent()?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, owner.defaultValue)
            ?: return null
        return temperature.toString()
    }

}
