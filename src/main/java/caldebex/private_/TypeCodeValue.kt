/*
 * Exposes the provider's type code as a reader field, reading the owner's current value on each
 * call and ignoring the input.
 */
package caldebex.private_

import caldebex.module.iovation.private_.PresetExtractorProvider
import caldebex.module.iovation.private_.Reader

class TypeCodeValue(
    val owner: PresetExtractorProvider
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        // Passes owner.typeCode through unchanged, including null.
        return owner.typeCode
    }
}
