/*
 * Returns the package name from the options' package info, or null when either the options or
 * their package info is null.
 */
package caldebex.private_

import caldebex.module.iovation.private_.ExtractorOptions
import caldebex.module.iovation.private_.Reader

object InstalledPackageName : Reader<ExtractorOptions?, String?> {
  override fun invoke(options: ExtractorOptions?): String? {
    if (options != null) {
      val packageInfo = options.packageInfo
      if (packageInfo != null) {
        return packageInfo.packageName
      }
    }
    return null
  }
}
