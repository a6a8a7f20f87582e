/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters; null input or
 * any exception returns null.
 */
package caldebex.private_

import java.security.MessageDigest
import kotlin.jvm.internal.Lambda

object Md5Hash : Lambda<Any?>(1), Function1<String?, Any?> {
  override fun invoke(text: String?): Any? {
    if (text != null) {
      try {
        // MD5 of the text as zero-padded lowercase hex
        val instance = MessageDigest.getInstance("MD5")
        val bytes = text.toByteArray(kotlin.text.Charsets.UTF_8)
        instance.update(bytes)
        val digest = instance.digest()
        val sb = StringBuilder()
        var i = 0
        val length = digest.size
        while (i < length) {
          // Masking with 255 maps a negative byte such as -1 to 255, giving "ff" instead of
          // "ffffffff".
          var hexString = Integer.toHexString(digest[i].toInt() and 255)
          while (hexString.length < 2) {
            hexString = "0$hexString"
          }
          sb.append(hexString)
          i++
        }
        return sb.toString()
      } catch (e: Exception) {
      }
    }
    return null
  }
}
