package caldebex.private_

import caldebex.module.iovation.private_.ExtractorOptions
import kotlin.jvm.internal.Lambda

object PackageName : Lambda<Any?>(1), Function1<ExtractorOptions?, Any?> {
  override fun invoke(options: ExtractorOptions?): Any? {
    // Null when the options or their package info are absent.
    if (options != null) {
      val packageInfo = options.packageInfo
      if (packageInfo != null) {
        return packageInfo.packageName
      }
    }
    return null
  }
}
