/*
 * Appends the configured web steps to the list of steps, leaving out any web step whose id matches
 * an input that already succeeded.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep

/**
 * Adds the flow's web steps after its other steps, in their configured order. A web step whose
 * input has already succeeded is not run again.
 */
internal class MerlinManager {
    fun process(
        steps: List<VerificationStep>,
        inputs: List<Input>,
        webConfigs: List<WebVerificationStep>,
    ): List<VerificationStep> {
        // Inputs a (SUCCESS) and b (another status), with web steps a and b, append only b; the
        // given steps keep their order ahead of it.
        val done = inputs.filter { it.status == InputStatus.SUCCESS }.map { it.id }.toSet()
        return steps + webConfigs.filter { it.id !in done }
    }
}
