package caldebex.private_

import android.os.BatteryManager
import kotlin.jvm.internal.Lambda

class BatteryHealth(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Null with no battery intent; host.defaultHealth fills a missing "health" extra.
    return this.host.batteryIntent()?.getIntExtra(BatteryManager.EXTRA_HEALTH, host.defaultHealth)?.toString()
  }
}
