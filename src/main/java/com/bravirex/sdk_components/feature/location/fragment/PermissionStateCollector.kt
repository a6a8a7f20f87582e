/*
 * Maps each location permission state from the view model to one of four prompt screens on the
 * verification fragment. As a result, the layout follows the most recent permission result the
 * view model holds.
 */
package com.bravirex.sdk_components.feature.location.fragment

import com.bravirex.sdk_components.feature.location.viewmodel.LocationViewModel.PermissionState
import kotlinx.coroutines.flow.FlowCollector

internal class PermissionStateCollector(
    private val fragment: VerifyLocationFragment,
) : FlowCollector<PermissionState> {

    /**
     * Emissions are handled one at a time on the collecting coroutine, each before the next is
     * collected.
     */
    override suspend fun emit(value: PermissionState) {
        handlePermissionState(value)
    }

    private suspend fun handlePermissionState(permissionState: PermissionState) {
        when (permissionState) {
            is PermissionState.Initial -> fragment.showAllowAccessState()
            is PermissionState.Granted -> fragment.showVerificationStep()
            is PermissionState.Denied -> fragment.showGrantAccessState()
            is PermissionState.NeverAskAgain -> fragment.showLocationDisabledState()
        }
    }
}
