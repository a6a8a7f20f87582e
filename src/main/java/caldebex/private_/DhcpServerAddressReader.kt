package caldebex.private_

import android.text.format.Formatter
import caldebex.module.iovation.private_.Reader

class DhcpServerAddressReader(
    val owner: DeviceInfoCollector
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        if (owner.dhcpInfo() != null) {
            val dhcpInfo = owner.dhcpInfo()
            // Formats the DHCP server's int address as dotted IPv4 text; no DHCP info gives null.
            return dhcpInfo?.let { Formatter.formatIpAddress(it.serverAddress) }
        }
        return null
    }

}
