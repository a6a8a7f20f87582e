/*
 * Hashes the Wi-Fi MAC address string from the host's wifiInfo with MD5 over its UTF-8 bytes and
 * returns lowercase hex. It returns null when wifiInfo or the MAC string is null, or when hashing
 * throws.
 */
package caldebex.private_

import java.security.MessageDigest
import kotlin.jvm.internal.Lambda

class WifiMacHash(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    var hash: String? = null
    if (this.host.wifiInfo() != null) {
      val wifiInfo = this.host.wifiInfo()

      // Rechecks for null because this is a fresh wifiInfo() call.
      val macAddress = if (wifiInfo != null) wifiInfo.macAddress else null
      if (macAddress != null) {
        try {
          // MD5 of the MAC address as zero-padded lowercase hex
          val instance = MessageDigest.getInstance("MD5")
          val bytes = macAddress.toByteArray(kotlin.text.Charsets.UTF_8)
          instance.update(bytes)
          val digest = instance.digest()
          val sb = StringBuilder()
          var i = 0
          val length = digest.size
          while (i < length) {
            // Masking with 255 maps a signed byte such as -16 to 240, hex "f0".
            var hexString = Integer.toHexString(digest[i].toInt() and 255)
            while (hexString.length < 2) {
              hexString = "0$hexString"
            }
            sb.append(hexString)
            i++
          }
          hash = sb.toString()
        } catch (e: Exception) {
          hash = null
        }
      }
    }
    return hash
  }
}
