/*
 * Uploads one captured selfie as soon as the view model is created and publishes the outcome as a
 * state flow. The init block starts the upload. The upload sets Loading, calls the repository on
 * the IO dispatcher with the prefetched session id, and then sets either Success or Failure with
 * the response error. uploadSelfie is private, so a repeat upload needs a new instance.
 */
package com.bravirex.sdk_components.feature.selfie

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import caldebex.module.iovation.private_.PrefetchDataHolder
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import com.bravirex.sdk_components.feature_data.selfie.data.repo.SelfieRepo
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.SelfieCaptureParams
import caldebex.module.iovation.private_.TrackEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class SelfieUploadVm(
    selfiePath: String,
    private val selfieRepo: SelfieRepo,
    private val prefetchDataHolder: PrefetchDataHolder
) : ViewModel() {

    sealed class SelfieUploadState {
        object Loading : SelfieUploadState()
        object Success : SelfieUploadState()
        /**
         * Prints as "Error(...)" rather than the default data-class name "Failure(...)".
         */
        data class Failure(val error: VerificationError) : SelfieUploadState() {
            override fun toString() = "Error(error=$error)"
        }
    }

    /**
     * Starts at Loading, so collectors see a pending upload before the coroutine has produced a
     * result.
     */
    private val stateFlow = MutableStateFlow<SelfieUploadState>(SelfieUploadState.Loading)

    val state: StateFlow<SelfieUploadState>
        get() = stateFlow

    init {
        uploadSelfie(selfiePath)
    }

    private fun uploadSelfie(selfiePath: String) {
        stateFlow.value = SelfieUploadState.Loading
        // The job belongs to viewModelScope, so clearing the view model cancels an upload still in
        // flight.
        viewModelScope.launch(Dispatchers.IO) {
            val response = selfieRepo.upload(selfiePath, prefetchDataHolder.sessionId)
            // A locked input is treated as an already accepted selfie
            stateFlow.value = if (response.error != null && response.error.mediaError != MediaVerificationError.INPUT_LOCKED) {
                SelfieUploadState.Failure(response.error)
            } else {
                // The selfie event is tracked only on the success branch, and the locked-input
                // case counts as success.
                Analytics.track(TrackEvent(SelfieCaptureParams(), BiometryType.SELFIE.value))
                SelfieUploadState.Success
            }
        }
    }
}
