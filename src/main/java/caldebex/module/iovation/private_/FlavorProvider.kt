/*
 * Fixes the flavour at PROD, so the property and getFlavor always return that value.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.core.utils.FlavorType

/**
 * The flavour this SDK build was made as; the published library is the PROD one.
 */
object FlavorProvider {
    val flavorType: FlavorType = FlavorType.PROD

    fun getFlavor(): FlavorType = flavorType
}
