package caldebex.private_

import kotlin.jvm.internal.Lambda

class WifiLinkSpeed(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    kotlin.jvm.functions.Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Null without Wi-Fi info; otherwise the link speed as a decimal string.
    return if (DeviceInfoCollector.wifiInfo(this.host) == null) {
      null
    } else {
      DeviceInfoCollector.wifiInfo(this.host)?.linkSpeed.toString()
    }
  }
}
