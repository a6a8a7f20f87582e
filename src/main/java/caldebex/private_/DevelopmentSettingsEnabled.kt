/*
 * Returns the raw global development-settings-enabled value read through the source's content
 * resolver, or null when the setting is absent.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class DevelopmentSettingsEnabled(val source: DeviceSignalsProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return Settings.Global.getString(source.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED)
  }
}
