/*
 * Hashes the device's current Wi-Fi IP address: the host's wifiInfo integer address is formatted
 * as dotted text, then the MD5 of its UTF-8 bytes is returned as lowercase hex. A null wifiInfo or
 * any hashing exception gives null.
 */
package caldebex.private_

import android.text.format.Formatter
import java.security.MessageDigest
import kotlin.jvm.internal.Lambda

class WifiIpHash(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    var hash: String? = null
    if (this.host.wifiInfo() != null) {
      val wifiInfo = this.host.wifiInfo()
      val formatIpAddress: String? = Formatter.formatIpAddress(wifiInfo!!.ipAddress).toString()
      if (formatIpAddress != null) {
        try {
          // MD5 of the IP address as zero-padded lowercase hex
          val instance = MessageDigest.getInstance("MD5")
          val bytes = formatIpAddress.toByteArray(kotlin.text.Charsets.UTF_8)
          instance.update(bytes)
          val digest = instance.digest()
          val sb = StringBuilder()
          var i = 0
          val length = digest.size
          while (i < length) {
            // Masking with 255 turns a negative byte into 0..255 before hex formatting.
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
