/*
 * Drives the SMS code step of phone verification: sendSms asks the repository for a code, verify
 * checks a four-digit code, and both report progress through one LiveData state. Each verify
 * response increments a private attempt counter. The public uiState relays every stateLive
 * emission but replaces it with Locked once that counter reaches maxAttempts. A successful or
 * INPUT_LOCKED send calls reset, which zeroes the counter before emitting, so a new code starts a
 * new run of five attempts. Both network calls run in viewModelScope with the session id held by
 * the prefetch holder.
 */
package com.bravirex.sdk_components.feature.phonevalidation.vm

import androidx.annotation.StringRes
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.feature_data.phonevalidation.data.repo.PhoneVerificationRepo
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.AttemptsExceededEvent
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.VerifyStartedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SmsCodeInputVM(
    private val repo: PhoneVerificationRepo,
    private val prefetchDataHolder: PrefetchDataHolder,
) : ViewModel() {

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object CodeSent : UiState()
        data class Error(@StringRes val errorId: Int) : UiState()
        object Invalid : UiState()
        object Verified : UiState()
        object Locked : UiState()
    }

    private var attemptCount = 0
    val maxAttempts = 5

    /**
     * After two verify responses this reads 5 - 2 = 3.
     */
    val remainingAttempts: Int get() = maxAttempts - attemptCount

    private val stateLive: MutableLiveData<UiState> = MutableLiveData<UiState>().apply {
        value = UiState.Idle
    }

    // Once all attempts are used up, every emitted state is shown as locked
    val uiState: MediatorLiveData<UiState> = MediatorLiveData<UiState>().apply {
        addSource(stateLive) { state ->
            value = if (attemptCount >= maxAttempts) UiState.Locked else state
        }
    }

    private fun setState(state: UiState) {
        // Equal states are dropped, and Error values compare by errorId. A repeated identical
        // error therefore does not re-emit, and the mediator does not re-check the lock for that
        // response.
        if (state != stateLive.value) {
            stateLive.value = state
        }
    }

    fun reset() {
        // Clearing the count first lifts the lock for this emission and later ones.
        attemptCount = 0
        stateLive.value = UiState.Idle
    }

    fun verify(code: String, phoneDigits: String, selectedCountry: Country) {
        // A code of any other length returns without tracking, loading or counting an attempt.
        if (code.length != 4) {
            return
        }
        Analytics.track(AnalyticsEvent(VerifyStartedEvent()))
        setState(UiState.Loading)
        viewModelScope.launch {
            val response = repo.verifyPhoneNumber(
                verificationId = prefetchDataHolder.sessionId,
                phone = phoneDigits,
                country = selectedCountry,
                code = code
            )
            // The counter is raised before setState so the mediator sees the new count. On the
            // fifth response it becomes 5, and whatever state follows is shown as Locked.
            attemptCount += 1
            setState(
                when (response.error?.mediaError) {
                    null, MediaVerificationError.INPUT_LOCKED -> {
                        UiState.Verified
                    }
                    // Only these four errors log AttemptsExceededEvent, with the already
                    // incremented count. SERVER_ERROR locks without the event, and any other error
                    // shows its own message; the !! holds there because the null case is matched
                    // first.
                    MediaVerificationError.PHONE_TOO_MANY_ATTEMPTS,
                    MediaVerificationError.PHONE_TOO_MANY_RESENDS,
                    MediaVerificationError.PHONE_NOT_ENOUGH_PARAMS,
                    MediaVerificationError.PHONE_INVALID_PHONE_NUMBER -> {
                        Analytics.track(AnalyticsEvent(AttemptsExceededEvent(attemptCount)))
                        UiState.Locked
                    }
                    MediaVerificationError.SERVER_ERROR -> UiState.Locked
                    else -> UiState.Error(response.error!!.mediaError.messageRes)
                }
            )
        }
    }

    fun sendSms(selectedCountry: Country, phoneDigits: String) {
        viewModelScope.launch {
            setState(UiState.Loading)
            val response = repo.sendSms(
                verificationId = prefetchDataHolder.sessionId,
                country = selectedCountry,
                phone = phoneDigits
            )
            when {
                response.error == null ||
                        response.error.mediaError == MediaVerificationError.INPUT_LOCKED -> {
                    // A fresh run of attempts for the new code, started first so that CodeSent is
                    // not shown as Locked.
                    reset()
                    // reset has already emitted Idle directly, so CodeSent differs from the
                    // current value and is emitted.
                    setState(UiState.CodeSent)
                }
                else -> setState(UiState.Error(MetamapStringResources.metamap_label_something_went_wrong))
            }
        }
    }
}
