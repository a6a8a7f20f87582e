package caldebex.private_

import android.os.SystemClock
import kotlin.jvm.internal.Lambda

object UptimeMillis : Lambda<Any?>(1), Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Milliseconds since boot, excluding deep sleep, as a decimal string.
    return SystemClock.uptimeMillis().toString()
  }
}
