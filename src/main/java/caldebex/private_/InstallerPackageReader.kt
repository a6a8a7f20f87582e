/*
 * Finds which package installed the app described by a pair's PackageInfo, using the owner's
 * package manager. The first element of the pair is never read.
 */
package caldebex.private_

import android.content.pm.PackageInfo
import android.os.Build
import caldebex.module.iovation.private_.PackageInfoProvider

class InstallerPackageReader(private val owner: PackageInfoProvider) :
    Function1<Pair<*, PackageInfo?>?, String?> {
    override fun invoke(entry: Pair<*, PackageInfo?>?): String? {
        val installingPackageName: String?
        if (entry != null) {
            val info: PackageInfo? = entry.second
            if (info != null) {
                val packageName: String? = info.packageName
                if (packageName != null) {
                    // API 30 and later use the install-source query, and older releases use the
                    // direct installer-name lookup.
                    installingPackageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        this.owner.packageManager
                            .getInstallSourceInfo(packageName).getInstallingPackageName()
                    } else {
                        this.owner.packageManager.getInstallerPackageName(packageName)
                    }
                    return installingPackageName
                }
            }
        }
        // A null pair, PackageInfo or package name gives null without querying the package
        // manager.
        return null
    }
}
