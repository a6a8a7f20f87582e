/*
 * Drives an email verification screen and exposes its progress as one observable state. An address
 * is checked locally first and, if valid, sent to the repository with the prefetched session id; a
 * skip request uses the same session. Each request sets Loading, awaits the repository in a
 * main-dispatcher coroutine, then maps the returned error or data to a final state. reset puts the
 * screen back to Idle.
 */
package com.bravirex.sdk_components.feature.email.email_submission

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import caldebex.module.iovation.private_.AnalyticsError
import caldebex.module.iovation.private_.CoroutineDispatchers
import caldebex.module.iovation.private_.EmailValidator
import caldebex.module.iovation.private_.EmailVerificationRepository
import caldebex.module.iovation.private_.InvalidEmailException
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.Analytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmailSubmissionVm(
    private val emailVerificationRepository: EmailVerificationRepository,
    private val prefetchDataHolder: PrefetchDataHolder,
    val dispatcher: CoroutineDispatchers,
) : ViewModel() {

    /**
     * Starts Idle, and only setState writes it; when requests overlap, whichever finishes last
     * sets the visible state.
     */
    private val _state = MutableStateFlow<ViewState>(ViewState.Idle)
    val state: StateFlow<ViewState> get() = _state

    fun validateAndSubmit(email: String) {
        if (isValidEmail(email)) {
            submitEmail(email)
        } else {
            // A rejected address never reaches the repository and skips the Loading state; it is
            // tracked and shown as InvalidEmail.
            Analytics.track(AnalyticsError(InvalidEmailException()))
            setState(ViewState.InvalidEmail)
        }
    }

    fun skip() {
        setState(ViewState.Loading)
        viewModelScope.launch(dispatcher.main()) {
            val skipResultDto = emailVerificationRepository.skipVerification(prefetchDataHolder.sessionId)
            val resultState = withContext(dispatcher.io()) {
                // An INPUT_SKIPPED error confirms the skip rather than failing it
                skipResultDto.error?.let { error ->
                    if (error.mediaError == MediaVerificationError.INPUT_SKIPPED) {
                        ViewState.Skipped
                    } else {
                        // Any other error fails the skip; a result with no error at all also
                        // counts as Skipped.
                        ViewState.Error(error)
                    }
                } ?: ViewState.Skipped
            }

            setState(resultState)
        }
    }

    /**
     * Sends without the local format check, which validateAndSubmit performs first.
     */
    fun submitEmail(email: String) {
        setState(ViewState.Loading)
        viewModelScope.launch(dispatcher.main()) {
            val verifyResultDto = emailVerificationRepository.submitEmail(prefetchDataHolder.sessionId, email)
            val resultState = withContext(dispatcher.io()) {
                // An error takes precedence over data; when error is null, data is required to be
                // present and becomes the Success email.
                verifyResultDto.error
                    ?.let {
                        ViewState.Error(it)
                    }
                    ?: ViewState.Success(verifyResultDto.data!!)
            }

            setState(resultState)
        }
    }

    fun reset() {
        setState(ViewState.Idle)
    }

    fun isValidEmail(email: String): Boolean = EmailValidator.isEmail(email)
    fun setState(newState: ViewState) {
        _state.value = newState
    }

    sealed class ViewState {
        object Idle : ViewState()
        object Loading : ViewState()
        object InvalidEmail : ViewState()
        object Skipped : ViewState()
        data class Success(val email: String) : ViewState()
        data class Error(val error: VerificationError) : ViewState()
    }
}
