/*
 * Reports free, total and used space of the filesystem that holds the app's external files
 * directory, as readable strings. Byte counts are block counts times block size and are read again
 * on each access. formatBytes chooses the unit from thresholds in DeviceInfo. Any failure,
 * including building StatFs, makes the public properties null.
 */
package com.bravirex.sdk_components.core.utils.device_info

import android.app.Application
import android.os.StatFs
import caldebex.module.iovation.private_.DeviceInfo
import java.text.DecimalFormat

internal class DiscInfo(private val application: Application) {

    private val statFs by lazy {
        StatFs(application.getExternalFilesDir(null)?.absolutePath)
    }

    private val availableBytes: Long
        get() = statFs.availableBlocksLong * statFs.blockSizeLong

    private val totalBytes: Long
        get() = statFs.blockCountLong * statFs.blockSizeLong

    private val usedBytes: Long
        get() = totalBytes - availableBytes

    private fun formatBytes(bytes: Long): String = with(DeviceInfo) {
        // Negative values fall into the byte branch, and values at or above terabyte give an empty
        // string.
        when (bytes) {
            in Long.MIN_VALUE until kilobyte -> "${formatNumber(bytes.toDouble())} byte"
            in kilobyte until megabyte -> "${formatNumber(bytes.toDouble() / kilobyte)} Kb"
            in megabyte until gigabyte -> "${formatNumber(bytes.toDouble() / megabyte)} Mb"
            in gigabyte until terabyte -> "${formatNumber(bytes.toDouble() / gigabyte)} Gb"
            else -> ""
        }
    }

    private fun formatNumber(value: Double): String {
        // "#.##" keeps at most two decimals and drops trailing zeros, so 1.50 prints as 1.5 and
        // 2.0 prints as 2.
        return DecimalFormat("#.##").format(value)
    }

    val freeSpace: String? get() = kotlin.runCatching { formatBytes(availableBytes) }.getOrNull()

    val totalSpace: String? get() = kotlin.runCatching { formatBytes(totalBytes) }.getOrNull()

    val usedSpace: String? get() = kotlin.runCatching { formatBytes(usedBytes) }.getOrNull()
}
