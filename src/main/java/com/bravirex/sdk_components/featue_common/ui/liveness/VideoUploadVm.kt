/*
 * Uploads the video at path for the current verification as soon as the view model is created, and
 * exposes the outcome as a StateFlow. The flow starts at Idle and is set once, to Success or
 * Error.
 */
package com.bravirex.sdk_components.featue_common.ui.liveness

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.ErrorDetails
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError

import caldebex.module.iovation.private_.BiometricRuntimeRepo
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.UploadRepo
import kotlinx.coroutines.Dispatchers

internal class VideoUploadVm(
    private val videoRepo: UploadRepo,
    private val path: String,
    private val prefetchDataHolder: PrefetchDataHolder,
    private val biometricRuntimeRepo: BiometricRuntimeRepo
) : ViewModel() {

    private val _state = MutableStateFlow<UiState>(UiState.Idle)
    val state: StateFlow<UiState> get() = _state

    init {
        // The upload runs on the IO dispatcher in viewModelScope, so it is cancelled if the view
        // model is cleared, and the state value is set from that thread.
        viewModelScope.launch(Dispatchers.IO) {
            val result = videoRepo.uploadVideo(prefetchDataHolder.verificationId, path)
            _state.value = when (val error = result.error) {
                null -> UiState.Success
                else -> {
                    // INPUT_LOCKED is reported as Success, so the screen moves to the next step as
                    // if the upload had gone through.
                    if (error.mediaError == MediaVerificationError.INPUT_LOCKED) {
                        UiState.Success
                    } else {
                        when (val details = error.details) {
                            is ErrorDetails.VoiceLivenessErrorDetails -> {
                                // For a voice liveness error carrying voice data, the data is
                                // saved before Error is published; a null voiceData saves nothing.
                                details.voiceData?.run { biometricRuntimeRepo.saveVoiceData(this) }
                            }
                            else -> {}
                        }
                        UiState.Error(error)
                    }
                }
            }
        }
    }

    /**
     * Idle is only the initial value, and StateCollector ignores it.
     */
    sealed class UiState {
        object Idle : UiState()
        data class Error(val error: VerificationError) : UiState()
        object Success : UiState()
    }
}
