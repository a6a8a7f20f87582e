package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceStateInfo
import kotlin.jvm.internal.Lambda

class AndroidId(val source: DeviceStateInfo) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Reads the Settings.Secure Android ID through the source context's content resolver.
    return Settings.Secure.getString(source.context.contentResolver, Settings.Secure.ANDROID_ID)
  }
}
