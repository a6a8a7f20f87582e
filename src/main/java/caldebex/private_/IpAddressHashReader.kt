/*
 * Hashes the DHCP-assigned IPv4 address from owner.dhcpInfo() with MD5 and returns the
 * 32-character lowercase hex digest, or null when there is no DHCP info or hashing throws.
 */
package caldebex.private_

import android.text.format.Formatter
import caldebex.module.iovation.private_.Reader
import java.security.MessageDigest

class IpAddressHashReader(
    val owner: DeviceInfoCollector
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        if (owner.dhcpInfo() != null) {
            val dhcpInfo = owner.dhcpInfo()!!
            val ipAddress = Formatter.formatIpAddress(dhcpInfo.ipAddress).toString()
            if (ipAddress != null) {
                try {
                    // Hex-encoded MD5 of the DHCP-assigned IP address
                    val instance = MessageDigest.getInstance("MD5")
                    val bytes = ipAddress.toByteArray(Charsets.UTF_8)
                    instance.update(bytes)
                    val digest = instance.digest()
                    val sb = StringBuilder()
                    val length = digest.size
                    for (i in 0 until length) {
                        // Masking with 0xFF turns a signed byte such as -1 into 255, so
                        // Integer.toHexString gives "ff" rather than "ffffffff".
                        var hexString = Integer.toHexString(digest[i].toInt() and 0xFF)
                        // Left-pads single-digit values, so 0x0A becomes "0a" and every byte takes
                        // exactly two characters.
                        while (hexString.length < 2) {
                            hexString = "0$hexString"
                        }
                        sb.append(hexString)
                    }
                    return sb.toString()
                } catch (e: Exception) {
                }
            }
        }
        return null
    }

}
