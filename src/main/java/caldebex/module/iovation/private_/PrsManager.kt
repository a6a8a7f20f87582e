/*
 * Turns PRS products into ids and web steps keyed by each product's build name. The same name is
 * matched against input ids to leave out products whose input has already succeeded.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep

/**
 * PRS products run as web steps built from their step page on the PRS host; each step's id is the
 * product's build name, which is also the id of its input.
 */
internal class PrsManager(private val urlResolver: UrlResolver) {

    /**
     * A null product list gives an empty collection.
     */
    fun idsOf(products: List<PrsProduct>?): Collection<String> = products.orEmpty().map { it.prsConfig.buildName }

    /**
     * A product whose input has already succeeded gets no step.
     */
    fun stepsFor(products: List<PrsProduct>?, inputs: MutableList<Input>): List<VerificationStep> {
        // Products with build names a and b, plus an input a with status SUCCESS, leave only b. An
        // input a in any other status keeps a.
        val pending = products.orEmpty().filter { product ->
            inputs.none { it.id == product.prsConfig.buildName && it.status == InputStatus.SUCCESS }
        }
        // Returning early skips resolving URLs when no step is needed.
        if (pending.isEmpty()) return emptyList()
        val host = urlResolver.resolveUrls().prsBaseUrl
        return pending.map {
            WebVerificationStep(
                id = it.prsConfig.buildName,
                url = "https://$host/${it.prsConfig.stepBuildUri}",
                translationKey = it.prsConfig.buildName,
            )
        }
    }
}
