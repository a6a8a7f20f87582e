/*
 * Reads device traits from the given Application and the platform: the Android ID from secure
 * settings, the first non-loopback IPv4 address found on the network interfaces, and an emulator
 * guess drawn from Build fields. None of these results are cached, so every access queries the
 * system or reruns the checks again. The companion object holds binary size units counted in
 * bytes.
 */
package caldebex.module.iovation.private_

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.provider.Settings
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

class DeviceInfo(private val application: Application) {
    /**
     * This is read from secure settings on every access and is not cached; null when unset.
     */
    val androidId: String?
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(
            application.contentResolver,
            Settings.Secure.ANDROID_ID
        )

    /**
     * Get ip address.
     */
    fun getLocalIpAddress(): String {
        // Walks every interface and each of its addresses in enumeration order and returns on the
        // first IPv4 address that is not loopback, so IPv6 and loopback addresses are skipped and
        // the result depends on interface order.
        for (networkInterface in Collections.list(
            NetworkInterface.getNetworkInterfaces()
        )) {
            for (inetAddress in Collections.list(networkInterface.getInetAddresses())) {
                if (!inetAddress.isLoopbackAddress()) {
                    // The host address is read before the IPv4 test; a matching IPv4 address whose
                    // host address is null still ends the search, returning "unknown".
                    val hostAddress: String? = inetAddress.getHostAddress()?.uppercase()
                    if (inetAddress is Inet4Address) {
                        return hostAddress ?: "unknown"
                    }
                }
            }
        }
        // Reached when no interface offers a non-loopback IPv4 address.
        return "unknown"
    }

    /**
     * Each check returns true as soon as one Build field matches, and every comparison ignores
     * case.
     */
    val isEmulator: Boolean
        /**
         * Check if device is running in an emulator environment.
         */
        get() {
            // Check build properties
            if (Build.BRAND.startsWith("generic", ignoreCase = true) && Build.DEVICE.startsWith(
                    "generic",
                    ignoreCase = true
                )
            ) {
                // Brand and device must both start with "generic"; either one alone does not match
                // here.
                return true
            }

            if (Build.FINGERPRINT.startsWith("generic", ignoreCase = true) ||
                Build.FINGERPRINT.startsWith("unknown", ignoreCase = true)
            ) {
                return true
            }

            if (Build.HARDWARE.contains("goldfish", ignoreCase = true) ||
                Build.HARDWARE.contains("ranchu", ignoreCase = true)
            ) {
                return true
            }

            if (Build.MODEL.contains("google_sdk", ignoreCase = true) ||
                Build.MODEL.contains("Emulator", ignoreCase = true) ||
                Build.MODEL.contains("Android SDK built for x86", ignoreCase = true)
            ) {
                return true
            }

            if (Build.MANUFACTURER.contains("Genymotion", ignoreCase = true)) {
                return true
            }

            // These are substring tests, so any product name containing one of these words, such
            // as "sdk" anywhere in it, returns true.
            if (Build.PRODUCT.contains("sdk_google", ignoreCase = true) ||
                Build.PRODUCT.contains("google_sdk", ignoreCase = true) ||
                Build.PRODUCT.contains("sdk", ignoreCase = true) ||
                Build.PRODUCT.contains("sdk_x86", ignoreCase = true) ||
                Build.PRODUCT.contains("sdk_gphone64_arm64", ignoreCase = true) ||
                Build.PRODUCT.contains("vbox86p", ignoreCase = true) ||
                Build.PRODUCT.contains("emulator", ignoreCase = true) ||
                Build.PRODUCT.contains("simulator", ignoreCase = true)
            ) {
                return true
            }

            // Only reached when none of the checks above matched.
            return false
        }

    companion object {
        /**
         * Binary units, each 1024 times the one before. Long keeps terabyte, 2^40 =
         * 1,099,511,627,776, from overflowing Int.
         */
        val kilobyte: Long = 1024L
        val megabyte: Long = kilobyte * 1024
        val gigabyte: Long = megabyte * 1024
        val terabyte: Long = gigabyte * 1024
    }
}
