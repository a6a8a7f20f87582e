package caldebex.private_

import caldebex.module.iovation.private_.PresetExtractorProvider
import kotlin.jvm.internal.Lambda

class EndMillisValue(val state: PresetExtractorProvider) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // The endMillis value is returned in string form, not as a number.
    return state.endMillis.toString()
  }
}
