package caldebex.private_

import caldebex.module.iovation.private_.PresetExtractorProvider
import kotlin.jvm.internal.Lambda

class SubtypeCodeValue(val state: PresetExtractorProvider) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Returned without string conversion, unlike EndMillisValue.
    return state.subtypeCode
  }
}
