/*
 * Turns each emitted list of verification inputs into a navigation decision for
 * IpCountryRestrictedFragment.
 */
package com.bravirex.sdk_components.feature.iprestrictions.fragment

import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import kotlinx.coroutines.flow.FlowCollector

internal class RestrictionCollector(
    private val fragment: IpCountryRestrictedFragment
) : FlowCollector<List<Input>> {
    override suspend fun emit(value: List<Input>) {
        handleInputs(value)
    }

    // Leaves the screen once the connection data input is no longer restricted.
    private suspend fun handleInputs(
        inputs: List<Input>,
    ) {
        val connectionDataError =
            inputs.find {
                it.id == VerificationType.CONNECTION_DATA.key
            }?.error
        // A missing connection data input or a null error also fails this check and sends the
        // screen back; goBack runs again on every such emission.
        if (connectionDataError?.code != "connectionData.restricted") {
            fragment.navigation.goBack()
        }
    }
}
