package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import kotlin.jvm.internal.Lambda

class WifiNetworksNotification(val source: DeviceSignalsProvider) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Read from Settings.System; the result is the raw string, or null when unset.
    return Settings.System.getString(
      source.contentResolver,
      Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON
    )
  }
}
