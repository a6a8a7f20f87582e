/*
 * Reads the device-provisioned key through Settings.System with the source's content resolver and
 * returns the raw string or null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class DeviceProvisioned(val source: DeviceSignalsProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return Settings.System.getString(source.contentResolver, Settings.Global.DEVICE_PROVISIONED)
  }
}
