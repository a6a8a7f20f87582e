/*
 * Holds the touch-sign screen's state and uploads a saved signature file for the current
 * verification. upload sets Loading, calls the repository on the injected IO dispatcher, then sets
 * Success or Error from the result's error field. The fragment collects state and calls
 * updateState to go back to Idle after it shows an error.
 */
package com.bravirex.sdk_components.feature.esign

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import caldebex.module.iovation.private_.DispatcherProvider
import caldebex.module.iovation.private_.ESignSignatureTouchSignUploadRepo
import caldebex.module.iovation.private_.PrefetchDataHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ESignatureTouchSignViewModel(
    private val esignImageUpload: ESignSignatureTouchSignUploadRepo,
    private val prefetchDataHolder: PrefetchDataHolder,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {
    /**
     * Starts as Idle, so a new collector first sees the empty-pad state.
     */
    private val mutableState = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = mutableState

    fun upload(path: String) {
        mutableState.value = State.Loading
        viewModelScope.launch(dispatcher.io) {
            // The verification id is read from prefetchDataHolder when the coroutine runs, not
            // when upload is called.
            val error = esignImageUpload.upload(
                prefetchDataHolder.verificationId,
                path,
            ).error
            // A null error counts as success; any other error is wrapped so the fragment can show
            // its mediaError.
            mutableState.value = if (error == null) State.Success else State.Error(error)
        }
    }

    fun updateState(state: State) {
        mutableState.value = state
    }

    sealed class State {
        object Idle : State()
        object Success : State()
        data class Error(val error: VerificationError) : State()
        object Loading : State()
    }
}
