/*
 * Uploads one recorded video as soon as the view model is created and exposes the result as a
 * read-only state flow. The state starts at Idle and is set once, to Ready or to Error, when the
 * upload call returns.
 */
package com.bravirex.sdk_components.feature.videokyc.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import caldebex.module.iovation.private_.DispatcherProvider
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.UploadRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VideoKYCViewModel(
    private val videoRepo: UploadRepo,
    private val path: String,
    private val prefetchDataHolder: PrefetchDataHolder,
    private val dispatcher: DispatcherProvider,
) :
    ViewModel() {
    sealed class ViewState {
        object Idle : ViewState()
        object Ready : ViewState()
        data class Error(val error: VerificationError) :
            ViewState()
    }

    private val mutableState = MutableStateFlow<ViewState>(ViewState.Idle)
    val state: StateFlow<ViewState> = mutableState

    init {
        // The upload runs on the injected IO dispatcher inside viewModelScope, so it is cancelled
        // if the view model is cleared before the repository answers.
        viewModelScope.launch(dispatcher.io) {
            with(
                videoRepo.uploadVideo(
                    prefetchDataHolder.sessionId,
                    path
                )
            ) {
                // An INPUT_LOCKED error still counts as ready
                mutableState.value =
                    if (error == null || error.mediaError == MediaVerificationError.INPUT_LOCKED) {
                        ViewState.Ready
                    } else {
                        // Any other error is passed to the UI unchanged inside the Error state.
                        ViewState.Error(error)
                    }
            }
        }
    }
}
