/*
 * Returns the device brand string from Build, ignoring the input.
 */
package caldebex.private_

import android.os.Build
import caldebex.module.iovation.private_.Reader

object DeviceBrand : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return Build.BRAND
  }
}
