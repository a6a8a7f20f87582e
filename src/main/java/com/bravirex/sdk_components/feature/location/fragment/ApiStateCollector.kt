/*
 * Turns each upload state from the location view model into a call on the verification fragment.
 * Idle is handled as a location timeout, uploading shows the loader, uploaded moves on, and
 * requesting changes nothing.
 */
package com.bravirex.sdk_components.feature.location.fragment

import com.bravirex.sdk_components.feature.location.viewmodel.LocationViewModel.UiState
import kotlinx.coroutines.flow.FlowCollector

internal class ApiStateCollector(
    private val fragment: VerifyLocationFragment,
) : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        handleApiState(value)
    }

    private suspend fun handleApiState(uiState: UiState) {
        when (uiState) {
            is UiState.Idle -> fragment.onLocationTimeout()
            is UiState.Uploading -> fragment.showLoadingState(isLoading = true)
            is UiState.Uploaded -> fragment.handleApiSuccess()
            is UiState.Requesting -> Unit
            is UiState.Error -> {
                // After the error screen is shown, the view model is put back to its starting
                // state.
                fragment.handleApiError(uiState.error.mediaError)
                fragment.viewModel.resetState()
            }
        }
    }
}
