/*
 * Reports the total size of the first secondary external storage as text, using the collector's
 * storage helpers. It takes the storage root from the app's external files dirs when it can, and
 * otherwise from an environment variable's path; with no readable path the result is null.
 */
package caldebex.private_

import android.os.Build
import android.os.Environment
import kotlin.jvm.internal.Lambda

class SecondaryStorageTotal(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    return getTotalStorage()
  }

  fun getTotalStorage(): String? {
    // Uses the storageEnvVar path when SDK is 21 or lower, storage is unmounted, or fewer than two
    // external files dirs exist.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || this.host.externalFilesDirs(this.host.context).size < 2) {
      // An unset variable gives a null path, and formatStorage then returns null.
      return this.host.formatStorage(System.getenv(this.host.storageEnvVar), "Total")
    }
    val deviceInfoCollector = this.host
    // Only the first secondary storage is measured; any further ones are ignored.
    val externalStorageDirs = deviceInfoCollector.externalStorageDirs(deviceInfoCollector.context)
    var path: String? = null
    // An empty list passes null to formatStorage.
    if (externalStorageDirs.isNotEmpty()) {
      path = externalStorageDirs.first()
    }
    return this.host.formatStorage(path, "Total")
  }
}
