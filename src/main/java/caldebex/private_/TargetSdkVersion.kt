package caldebex.private_

import kotlin.jvm.internal.Lambda

class TargetSdkVersion(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Target SDK of this app, not of the device, as a string.
    return host.context.applicationInfo.targetSdkVersion.toString()
  }
}
