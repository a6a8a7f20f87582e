/*
 * Returns the target SDK version from the host context's application info as a decimal string.
 */
package caldebex.private_

import caldebex.module.iovation.private_.Reader

class TargetSdkVersion(val host: DeviceInfoCollector) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return host.context.applicationInfo.targetSdkVersion.toString()
  }
}
