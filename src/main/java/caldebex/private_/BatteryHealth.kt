/*
 * Reports battery health as a decimal string read from the host's battery intent, or null when
 * that intent is null.
 */
package caldebex.private_

import android.os.BatteryManager
import caldebex.module.iovation.private_.Reader

class BatteryHealth(val host: DeviceInfoCollector) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    // When the intent has no health extra, host.defaultHealth is returned instead.
    return this.host.batteryIntent()?.getIntExtra(BatteryManager.EXTRA_HEALTH, host.defaultHealth)?.toString()
  }
}
