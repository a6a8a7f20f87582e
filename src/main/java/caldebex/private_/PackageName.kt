/*
 * Returns the package name in the options' package info, or null when the options or the package
 * info is null.
 */
package caldebex.private_

import caldebex.module.iovation.private_.ExtractorOptions
import caldebex.module.iovation.private_.Reader

object PackageName : Reader<ExtractorOptions?, String?> {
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
