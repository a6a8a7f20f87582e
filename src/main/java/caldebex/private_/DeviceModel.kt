/*
 * Returns the device model string from Build, ignoring the input.
 */
package caldebex.private_

import android.os.Build
import caldebex.module.iovation.private_.Reader

object DeviceModel : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return Build.MODEL
  }
}
