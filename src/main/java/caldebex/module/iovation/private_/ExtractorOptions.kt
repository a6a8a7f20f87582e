package caldebex.module.iovation.private_

import android.content.pm.PackageInfo

/**
 * One package row: the package and the position of one of its requested permissions.
 */
class ExtractorOptions(val packageInfo: PackageInfo?, val permissionIndex: Int, val index: Int)
