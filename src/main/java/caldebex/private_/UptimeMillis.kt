/*
 * Returns milliseconds since boot, not counting deep sleep, from SystemClock as a decimal string.
 */
package caldebex.private_

import android.os.SystemClock
import caldebex.module.iovation.private_.Reader

object UptimeMillis : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return SystemClock.uptimeMillis().toString()
  }
}
