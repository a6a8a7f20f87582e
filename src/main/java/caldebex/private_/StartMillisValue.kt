package caldebex.private_

import caldebex.module.iovation.private_.PresetExtractorProvider
import caldebex.module.iovation.private_.vu1

class StartMillisValue(
    val owner: PresetExtractorProvider
) : vu1<Void?, String> {
    /**
     * Returns owner.startMillis as decimal text and is never null.
     */
    override fun invoke(v: Void?) = owner.startMillis.toString()
}
