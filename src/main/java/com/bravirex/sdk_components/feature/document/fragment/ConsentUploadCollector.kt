/*
 * Passes each consent upload state from the view model's flow to the fragment and turns it into a
 * screen action: Initial binds the content, Loading shows progress, Success moves on and Error
 * opens the error screen.
 */
package com.bravirex.sdk_components.feature.document.fragment

import com.bravirex.sdk_components.feature.document.viewmodel.DocumentConsentViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ConsentUploadCollector(
    private val fragment: DocumentConsentFragment
) : FlowCollector<DocumentConsentViewModel.UiState> {

    override suspend fun emit(value: DocumentConsentViewModel.UiState) =
        fragment.handleState(value)

    /**
     * This is an extension on the fragment so that its internal members resolve directly, and the
     * when covers all four states.
     */
    private suspend fun DocumentConsentFragment.handleState(
        state: DocumentConsentViewModel.UiState
    ) {
        when (state) {
            is DocumentConsentViewModel.UiState.Initial -> {
                bindContent()
            }
            is DocumentConsentViewModel.UiState.Error -> {
                handleError(state.error)
            }
            is DocumentConsentViewModel.UiState.Loading -> {
                showLoadingState(true)
            }
            is DocumentConsentViewModel.UiState.Success -> {
                onConsentCompleted()
            }
        }
    }
}
