package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import kotlin.jvm.internal.Lambda

class DevelopmentSettingsEnabled(val source: DeviceSignalsProvider) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Returns the raw global setting string, or null when the key is unset.
    return Settings.Global.getString(source.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED)
  }
}
