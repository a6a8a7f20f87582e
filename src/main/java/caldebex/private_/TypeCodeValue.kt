package caldebex.private_

import caldebex.module.iovation.private_.PresetExtractorProvider
import caldebex.module.iovation.private_.vu1

class TypeCodeValue(
    val owner: PresetExtractorProvider
) : vu1<Void?, String?> {
    override fun invoke(v: Void?): String? {
        // Passes owner.typeCode through unchanged, including null.
        return owner.typeCode
    }
}
