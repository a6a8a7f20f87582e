/*
 * Looks up the running app's own package info by its package name and returns its version name,
 * which is null when the package declares none.
 */
package caldebex.private_

import android.content.pm.PackageManager
import caldebex.module.iovation.private_.DeviceStateInfo
import caldebex.module.iovation.private_.Reader

class VersionNameReader(val owner: DeviceStateInfo) : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return owner.context.packageManager.getPackageInfo(owner.context.packageName, PackageManager.GET_META_DATA).versionName
    }
}
