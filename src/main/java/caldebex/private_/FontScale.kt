/*
 * Returns the system font scale setting as its raw stored string, read through the source's
 * content resolver, or null when unset.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class FontScale(val source: DeviceSignalsProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return Settings.System.getString(source.contentResolver, Settings.System.FONT_SCALE)
  }
}
