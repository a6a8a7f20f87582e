/*
 * Decides whether the app runs in an emulator by testing fixed Build properties and, failing that,
 * whether any package in a name list is installed with a launchable activity. hasEmulatorLauncher
 * calls isEmulator first, which reads the private isEmulatorBuildProps, so the package check runs
 * only when no property matches. The name list starts with three entries added in init and can be
 * changed by callers before the check.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

class EmulatorDetector(val context: Context) {

    /**
     * Use this to provide the list of emulator applications to check for, which will be used to
     * determine if we're running on an apk emulator wrapper (eg: bluestacks)
     */
    val blacklistedPackages: MutableList<String> = mutableListOf()

    init {
        blacklistedPackages.add("com.google.android.launcher.layouts.genymotion")
        blacklistedPackages.add("com.bluestacks")
        blacklistedPackages.add("com.bignox.app")
    }

    /**
     * Returns true on the first Build value that matches; the MODEL and MANUFACTURER tests are
     * case-sensitive except droid4x, while every nox test lowercases with the default locale
     * first, and the last line returns the SERIAL test directly.
     */
    private val isEmulatorBuildProps: Boolean
        get() {
            if (Build.FINGERPRINT.startsWith("generic")) return true
            if (Build.MODEL.contains("google_sdk")) return true
            if (Build.MODEL.lowercase(Locale.getDefault()).contains("droid4x")) return true
            if (Build.MODEL.contains("Emulator")) return true
            if (Build.MODEL.contains("Android SDK built for x86")) return true
            if (Build.MANUFACTURER.contains("Genymotion")) return true
            if (Build.HARDWARE == "goldfish") return true
            if (Build.HARDWARE == "vbox86") return true
            if (Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk" || Build.PRODUCT == "sdk_x86" || Build.PRODUCT == "vbox86p") return true
            if (Build.BOARD.lowercase(Locale.getDefault()).contains("nox")) return true
            if (Build.BOOTLOADER.lowercase(Locale.getDefault()).contains("nox")) return true
            if (Build.HARDWARE.lowercase(Locale.getDefault()).contains("nox")) return true
            return if (Build.PRODUCT.lowercase(Locale.getDefault()).contains("nox")) true else Build.SERIAL.lowercase(Locale.getDefault()).contains("nox")
        }

    /**
     * Adds the case where both BRAND and DEVICE start with generic.
     */
    fun isEmulator(): Boolean {
        // Check build props
        return (isEmulatorBuildProps || ((Build.BRAND.startsWith("generic")
                    && Build.DEVICE.startsWith("generic"))
                    ) || "google_sdk" == Build.PRODUCT
        )
    }

    /**
     * A listed package counts only if it has a launch intent and that intent resolves to at least
     * one default-matching activity; an uninstalled package gives a null intent and is skipped.
     */
    fun hasEmulatorLauncher(): Boolean {
        // Check build props & build characteristics
        if (isEmulator()) return true

        // Loop through all blacklisted packages
        if (blacklistedPackages.isEmpty()) return false
        val pm = context.getPackageManager()
        for (pack in blacklistedPackages) {
            val launchIntent = pm.getLaunchIntentForPackage(pack) ?: continue // Not installed.

            // Is installed *and* launchable by intent
            if (pm.queryIntentActivities(
                    launchIntent, PackageManager.MATCH_DEFAULT_ONLY
                ).isNotEmpty()
            ) return true
        }
        return false
    }
}
