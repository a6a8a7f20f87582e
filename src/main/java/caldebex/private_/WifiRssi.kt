/*
 * Returns the current Wi-Fi signal strength in dBm as a decimal string, or null without wifiInfo.
 */
package caldebex.private_

import kotlin.jvm.internal.Lambda

class WifiRssi(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    return if (this.host.wifiInfo() == null) {
      null
    } else {
      this.host.wifiInfo()?.rssi.toString()
    }
  }
}
