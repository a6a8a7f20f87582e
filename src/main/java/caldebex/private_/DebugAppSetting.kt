/*
 * Reads the global debug-app setting through the source's getGlobalSetting helper and returns its
 * raw string, or null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class DebugAppSetting(val source: DeviceSignalsProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return source.getGlobalSetting(Settings.Global.DEBUG_APP)
  }
}
