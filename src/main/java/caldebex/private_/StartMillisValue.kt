/*
 * Exposes the provider's start time as a reader field, reading the owner's value again on each
 * call and ignoring the input.
 */
package caldebex.private_

import caldebex.module.iovation.private_.PresetExtractorProvider
import caldebex.module.iovation.private_.Reader

class StartMillisValue(
    val owner: PresetExtractorProvider
) : Reader<Void?, String> {
    /**
     * Returns owner.startMillis as decimal text and is never null.
     */
    override fun invoke(v: Void?) = owner.startMillis.toString()
}
