/*
 * Returns the requested-permission flags entry at the options' permission index as a decimal
 * string, or null when options, package info or flags are missing.
 */
package caldebex.private_

import caldebex.module.iovation.private_.ExtractorOptions
import caldebex.module.iovation.private_.Reader

object RequestedPermissionFlag : Reader<ExtractorOptions?, String?> {
  override fun invoke(options: ExtractorOptions?): String? {
    if (options != null) {
      val packageInfo = options.packageInfo
      if (packageInfo != null) {
        val requestedPermissionsFlags = packageInfo.requestedPermissionsFlags
        val permissionIndex = options.permissionIndex
        // An index at or past the end, such as 3 with three flags, returns null.
        if (requestedPermissionsFlags != null && permissionIndex < requestedPermissionsFlags.size) {
          return requestedPermissionsFlags[permissionIndex].toString()
        }
      }
    }
    return null
  }
}
