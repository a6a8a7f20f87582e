package caldebex.private_

import kotlin.jvm.internal.Lambda

class WifiLinkSpeed(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Null without Wi-Fi info; otherwise the link speed as a decimal string.
    return if (this.host.wifiInfo() == null) {
      null
    } else {
      this.host.wifiInfo()?.linkSpeed.toString()
    }
  }
}
