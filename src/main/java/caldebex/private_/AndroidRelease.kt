/*
 * Returns the platform release version string from Build; the input is ignored.
 */
package caldebex.private_

import android.os.Build
import caldebex.module.iovation.private_.Reader

object AndroidRelease : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return Build.VERSION.RELEASE
  }
}
