/*
 * Returns the state's subtypeCode string unchanged, null included; the input is unused.
 */
package caldebex.private_

import caldebex.module.iovation.private_.PresetExtractorProvider
import caldebex.module.iovation.private_.Reader

class SubtypeCodeValue(val state: PresetExtractorProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return state.subtypeCode
  }
}
