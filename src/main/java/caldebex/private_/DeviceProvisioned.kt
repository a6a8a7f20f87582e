package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import kotlin.jvm.internal.Lambda

class DeviceProvisioned(val source: DeviceSignalsProvider) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Reads from Settings.System and returns null when the key is unset.
    return Settings.System.getString(source.contentResolver, Settings.Global.DEVICE_PROVISIONED)
  }
}
