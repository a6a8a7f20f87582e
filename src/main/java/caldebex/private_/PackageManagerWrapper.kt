/*
 * Passes installed-package queries straight to the platform package manager, so callers depend on
 * this small class instead of on the manager.
 */
package caldebex.private_

import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/**
 * The package manager calls the package extractor makes.
 */
class PackageManagerWrapper(private val packageManager: PackageManager) {
    /**
     * The flags go unchanged to the deprecated int overload, which the suppression allows.
     */
    @Suppress("DEPRECATION")
    fun getInstalledPackages(flags: Int): List<PackageInfo> = packageManager.getInstalledPackages(flags)
}
