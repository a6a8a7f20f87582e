package com.bravirex.sdk_components.feature.email.email_validation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import caldebex.module.iovation.private_.EmailVerificationRepository
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.VerifyResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The code screen's requests: verifyCode checks the typed code, resendCode mails a new one. A
 * code the server judges (wrong, too many attempts or resends) ends in VerificationFailure; a
 * request that got no verdict in Failure.
 */
class EmailVerificationVm(
    private val repository: EmailVerificationRepository,
    private val prefetchDataHolder: PrefetchDataHolder,
) : ViewModel() {

    private val _state = MutableStateFlow<State>(State.Ready)
    val state: StateFlow<State> get() = _state

    fun verifyCode(email: String, code: String) = request(State.Verified) {
        repository.verifyEmail(prefetchDataHolder.sessionId, email, code)
    }

    fun resendCode(email: String) = request(State.CodeResent) {
        repository.submitEmail(prefetchDataHolder.sessionId, email)
    }

    fun resetState() {
        _state.value = State.Ready
    }

    private fun request(success: State, call: suspend () -> VerifyResponse<String>) {
        _state.value = State.Loading
        viewModelScope.launch {
            val error = call().error
            _state.value = when {
                error == null -> success
                error.mediaError == MediaVerificationError.OTHER -> State.Failure(error)
                else -> State.VerificationFailure(error)
            }
        }
    }

    sealed class State {
        object Ready : State()
        object Loading : State()
        object Verified : State()
        object CodeResent : State()
        data class Failure(val error: VerificationError) : State()
        data class VerificationFailure(val error: VerificationError) : State()
    }
}
