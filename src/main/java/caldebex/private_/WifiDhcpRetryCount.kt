package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import kotlin.jvm.internal.Lambda

class WifiDhcpRetryCount(val source: DeviceSignalsProvider) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Reads the Settings.Secure value as a string, or null when the key is absent.
    return Settings.Secure.getString(source.contentResolver, Settings.Global.WIFI_MAX_DHCP_RETRY_COUNT)
  }
}
