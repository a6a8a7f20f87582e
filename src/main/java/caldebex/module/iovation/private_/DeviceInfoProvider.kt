/*
 * Exposes the SDK's device id through one shared instance and adds the code normaliser for ISO
 * country codes.
 */
package caldebex.module.iovation.private_

import java.util.Locale

/**
 * The device's id as the phone step sends it: the Android id of the SDK's DeviceInfo; null before
 * the SDK has started or when the device has none.
 */
class DeviceInfoProvider private constructor() {
    /**
     * Resolved through Koin on every read; runCatching turns any lookup failure into null, so
     * reading never throws.
     */
    val deviceId: String?
        get() = runCatching { SdkKoinContext.koin.get<DeviceInfo>().androidId }.getOrNull()

    companion object {
        // The only instance, since the constructor is private.
        val instance = DeviceInfoProvider()
    }
}

/** An ISO 3166-1 alpha-2 code as the server takes it: trimmed, upper case. */
fun String.normalize31661Alpha2(): String = trim().uppercase(Locale.ROOT)
