package caldebex.private_

import caldebex.module.iovation.private_.ExtractorOptions
import kotlin.jvm.internal.Lambda

object InstalledPackageName : Lambda<Any?>(1), Function1<ExtractorOptions?, Any?> {
  override fun invoke(options: ExtractorOptions?): Any? {
    // Null for null options or missing package info; otherwise the package name unchanged.
    if (options != null) {
      val packageInfo = options.packageInfo
      if (packageInfo != null) {
        return packageInfo.packageName
      }
    }
    return null
  }
}
