package caldebex.private_

import caldebex.module.iovation.private_.ExtractorOptions
import caldebex.module.iovation.private_.Reader

/**
 * Reads the single requested permission name picked by kp.index.
 */
object RequestedPermissionReader : Reader<ExtractorOptions?, String?> {
    override fun invoke(kp: ExtractorOptions?): String? {
        if (kp != null) {
            val packageInfo = kp.packageInfo
            if (packageInfo != null) {
                val requestedPermissions = packageInfo.requestedPermissions
                val index = kp.index
                // Null options, null package info, a null permission list or an index past the end
                // all give null.
                if (requestedPermissions != null && index < requestedPermissions.size) {
                    return requestedPermissions[index]
                }
            }
        }
        return null
    }
}
