/*
 * Drives the phone step: the view passes in the chosen country and every edit of the number, then
 * renders the State values read from state. sendCode and skip first show Loading, then call the
 * repository on viewModelScope and turn the returned error into a result state. The country and
 * the number live in fields and reach the SavedStateHandle only through saveState. The constructor
 * reads them back, so a recreated screen keeps its input and the number a code went to.
 */
package com.bravirex.sdk_components.feature.phonevalidation.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.feature_data.phonevalidation.data.repo.PhoneVerificationRepo
import caldebex.module.iovation.private_.PrefetchDataHolder
import kotlinx.coroutines.launch

/**
 * The phone screen's state, shared with the country picker: the chosen country and the number
 * typed; sendCode asks for an SMS code, skip leaves an optional step. phoneText is the number a
 * code went to.
 */
internal class PhoneInputVM(
    private val application: Application,
    private val repo: PhoneVerificationRepo,
    private val prefetchDataHolder: PrefetchDataHolder,
    private val savedState: SavedStateHandle,
) : AndroidViewModel(application) {

    sealed class State {
        object None : State()
        object Loading : State()
        /**
         * cursor defaults to the number's length, which is its end; forceEnd is true only in the
         * state that selectCountry emits.
         */
        data class PhoneInput(val country: Country, val phone: String, val cursor: Int = phone.length, val forceEnd: Boolean = false) : State()
        data class Error(val message: String) : State()
        data class SkipError(val error: MediaVerificationError) : State()
        object SkipSuccess : State()
        data class SmsSent(val phone: String, val country: Country) : State()
        object AttemptsExhausted : State()
    }

    private val _state = MutableLiveData<State>(State.None)
    val state: LiveData<State> get() = _state

    private val _phoneText = MutableLiveData<String>(savedState[KEY_SENT] ?: "")
    val phoneText: LiveData<String> get() = _phoneText

    private var country: Country? = savedState[KEY_COUNTRY]
    private var phone: String = savedState[KEY_PHONE] ?: ""
    private var skipped = false

    /**
     * The three keys are written nowhere else, so input changed after the last call to this is not
     * restored.
     */
    fun saveState() {
        savedState[KEY_COUNTRY] = country
        savedState[KEY_PHONE] = phone
        savedState[KEY_SENT] = _phoneText.value
    }

    fun hasSkipped() = skipped

    /** No new code is needed: one already went to the number shown, so its SMS screen opens again. */
    fun isPhoneOptional(): Boolean = !_phoneText.value.isNullOrEmpty() && isPhoneLocked()

    /** The number shown is the one a code already went to. */
    fun isPhoneLocked(): Boolean = country?.let { "${it.dialCode}$phone" } == _phoneText.value

    fun selectCountry(country: Country) {
        this.country = country
        repo.setCountry(country)
        _state.value = State.PhoneInput(country, phone, forceEnd = true)
    }

    /** Keeps the digits and the separators a number is typed with. */
    fun onPhoneChanged(text: String, cursor: Int) {
        val cleaned = text.filter { it.isDigit() || it in " -()" }
        // An unchanged number is not emitted again while the input is already shown, so writing
        // the same text back into the field yields no new state; from any other state, such as
        // Error, the input state is emitted again.
        if (cleaned == phone && _state.value is State.PhoneInput) return
        phone = cleaned
        // The cursor moves back by the count of removed characters, as if all of them stood before
        // it: "12a3" with cursor 4 becomes "123" with cursor 3. With no country chosen, the number
        // is kept but no state is emitted.
        country?.let { _state.value = State.PhoneInput(it, cleaned, cursor - (text.length - cleaned.length)) }
    }

    fun sendCode() {
        // Without a country nothing happens and the state is left as it is.
        val country = country ?: return
        val number = phone
        // An empty number is refused here; nothing is sent.
        if (number.none { it.isDigit() }) {
            _state.value = State.Error(application.getString(MediaVerificationError.PHONE_INVALID_PHONE_NUMBER.titleRes))
            return
        }
        _state.value = State.Loading
        viewModelScope.launch {
            val error = repo.sendSms(prefetchDataHolder.sessionId, country, number).error?.mediaError
            _state.value = when (error) {
                // INPUT_LOCKED counts as sent: the number is recorded and SmsSent is emitted, just
                // as on success.
                null, MediaVerificationError.INPUT_LOCKED -> {
                    // With dial code "+52" and number "55 1234", phoneText becomes "+5255 1234";
                    // isPhoneLocked compares this exact text, separators included, so retyping
                    // "55-1234" no longer matches.
                    _phoneText.value = "${country.dialCode}$number"
                    State.SmsSent(number, country)
                }
                MediaVerificationError.PHONE_TOO_MANY_RESENDS, MediaVerificationError.PHONE_TOO_MANY_ATTEMPTS -> State.AttemptsExhausted
                else -> State.Error(application.getString(error.titleRes))
            }
        }
    }

    fun skip() {
        _state.value = State.Loading
        viewModelScope.launch {
            val error = repo.skip(prefetchDataHolder.sessionId).error?.mediaError
            skipped = error == null || error == MediaVerificationError.INPUT_SKIPPED
            // The !! holds: skipped is false only when error is non-null and is not INPUT_SKIPPED.
            _state.value = if (skipped) State.SkipSuccess else State.SkipError(error!!)
        }
    }

    fun clearSkipError() {
        country?.let { _state.value = State.PhoneInput(it, phone) } ?: run { _state.value = State.None }
    }

    private companion object {
        const val KEY_COUNTRY = "phone_country"
        const val KEY_PHONE = "phone_number"
        const val KEY_SENT = "phone_sent"
    }
}
