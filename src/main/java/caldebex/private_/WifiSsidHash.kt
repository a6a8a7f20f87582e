/*
 * Hashes the current Wi-Fi SSID from the host's wifiInfo with MD5 over its UTF-8 bytes and returns
 * lowercase hex. A null wifiInfo, a null SSID or any hashing exception gives null.
 */
package caldebex.private_

import java.security.MessageDigest
import kotlin.jvm.internal.Lambda

class WifiSsidHash(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    var hash: String? = null
    if (this.host.wifiInfo() != null) {
      val wifiInfo = this.host.wifiInfo()
      // The SSID is taken as WifiInfo reports it, usually wrapped in double quotes, so the quotes
      // are hashed too.
      val ssid: String? = wifiInfo!!.ssid
      if (ssid != null) {
        try {
          // MD5 of the SSID as zero-padded lowercase hex
          val instance = MessageDigest.getInstance("MD5")
          val bytes = ssid.toByteArray(kotlin.text.Charsets.UTF_8)
          instance.update(bytes)
          val digest = instance.digest()
          val sb = StringBuilder()
          var i = 0
          val length = digest.size
          while (i < length) {
            // Masking with 255 maps a negative byte such as -1 to 255, hex "ff".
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
      return hash
    }
    return null
  }
}
