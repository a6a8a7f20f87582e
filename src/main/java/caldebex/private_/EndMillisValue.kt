/*
 * Returns the state's endMillis as a decimal string; the input is not used.
 */
package caldebex.private_

import caldebex.module.iovation.private_.PresetExtractorProvider
import caldebex.module.iovation.private_.Reader

class EndMillisValue(val state: PresetExtractorProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return state.endMillis.toString()
  }
}
