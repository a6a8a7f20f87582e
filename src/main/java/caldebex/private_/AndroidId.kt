/*
 * Returns the secure-settings Android ID string, looked up through the content resolver of the
 * source's context.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceStateInfo
import caldebex.module.iovation.private_.Reader

class AndroidId(val source: DeviceStateInfo) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return Settings.Secure.getString(source.context.contentResolver, Settings.Secure.ANDROID_ID)
  }
}
