package caldebex.private_

import kotlin.jvm.internal.Lambda

class BatteryHealth(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    kotlin.jvm.functions.Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Null with no battery intent; host.defaultHealth fills a missing "health" extra.
    return DeviceInfoCollector.batteryIntent(this.host)?.getIntExtra("health", host.defaultHealth)?.toString()
  }
}
