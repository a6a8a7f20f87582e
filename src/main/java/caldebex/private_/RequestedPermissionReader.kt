/*
 * Looks up one manifest permission name in options.packageInfo.requestedPermissions at
 * options.index, returning null when the options, the package info or the array is missing.
 */
package caldebex.private_

import caldebex.module.iovation.private_.ExtractorOptions
import caldebex.module.iovation.private_.Reader

/**
 * Reads the single requested permission name picked by options.index.
 */
object RequestedPermissionReader : Reader<ExtractorOptions?, String?> {
    override fun invoke(options: ExtractorOptions?): String? {
        if (options != null) {
            val packageInfo = options.packageInfo
            if (packageInfo != null) {
                val requestedPermissions = packageInfo.requestedPermissions
                val index = options.index
                // An index at or past the end, for example 3 for a three-entry array, returns null
                // instead of reading the array.
                if (requestedPermissions != null && index < requestedPermissions.size) {
                    return requestedPermissions[index]
                }
            }
        }
        return null
    }
}
