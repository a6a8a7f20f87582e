package caldebex.module.iovation.private_

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * What the e-mail screens share: the address the code went to, the codes sent and the wrong codes
 * typed, against the step's limits (the screen arguments "ARG_ATTEMPT_LIMIT" and "ARG_COOL_DOWN",
 * in ms). Kept in the saved state, so it outlives the screens.
 */
class EmailSharedViewModel(private val state: SavedStateHandle) : ViewModel() {

    val email: String? get() = state[KEY_EMAIL]

    val isCodeSent: Boolean get() = email != null

    /** A new address may be sent while no code is out or the cool-down has passed. */
    val isSubmitAllowed: Boolean get() = !isCodeSent || canResend()

    private var sends: Int
        get() = state[KEY_SENDS] ?: 0
        set(value) { state[KEY_SENDS] = value }

    private var wrongCodes: Int
        get() = state[KEY_WRONG] ?: 0
        set(value) { state[KEY_WRONG] = value }

    private var lastSentAt: Long
        get() = state[KEY_SENT_AT] ?: 0L
        set(value) { state[KEY_SENT_AT] = value }

    private var resendsExhausted: Boolean
        get() = state[KEY_NO_RESENDS] ?: false
        set(value) { state[KEY_NO_RESENDS] = value }

    private var attemptsExhausted: Boolean
        get() = state[KEY_NO_ATTEMPTS] ?: false
        set(value) { state[KEY_NO_ATTEMPTS] = value }

    val isResendSuccessShown: Boolean get() = state[KEY_RESEND_SHOWN] ?: false

    fun saveEmail(email: String) {
        state[KEY_EMAIL] = email
        onCodeResent()
    }

    /** A code went out: the cool-down starts again and so do the attempts. */
    fun onCodeResent() {
        sends += 1
        wrongCodes = 0
        attemptsExhausted = false
        lastSentAt = System.currentTimeMillis()
    }

    fun onWrongCode() {
        wrongCodes += 1
        if (attemptsLeft() <= 0) attemptsExhausted = true
    }

    fun onTooManyAttempts() {
        attemptsExhausted = true
    }

    fun onTooManyResends() {
        resendsExhausted = true
    }

    fun attemptLimit(): Int = state[ARG_ATTEMPT_LIMIT] ?: 0

    fun attemptsLeft(): Int = (attemptLimit() - wrongCodes).coerceAtLeast(0)

    fun isCodeAttemptsExhausted(): Boolean = attemptsExhausted

    fun hasTooManyResends(): Boolean = resendsExhausted

    fun isResendLimitReached(): Boolean = resendsExhausted

    /** Milliseconds until a code may be sent again; 0 when it may be sent now. */
    fun resendCoolDown(): Long =
        ((state[ARG_COOL_DOWN] ?: 0).toLong() - (System.currentTimeMillis() - lastSentAt)).coerceAtLeast(0L)

    fun canResend(): Boolean = !isResendLimitReached() && resendCoolDown() == 0L

    fun setResendSuccessShown(shown: Boolean) {
        state[KEY_RESEND_SHOWN] = shown
    }

    private companion object {
        const val ARG_ATTEMPT_LIMIT = "ARG_ATTEMPT_LIMIT"
        const val ARG_COOL_DOWN = "ARG_COOL_DOWN"
        const val KEY_EMAIL = "shared_email"
        const val KEY_SENDS = "shared_sends"
        const val KEY_WRONG = "shared_wrong_codes"
        const val KEY_SENT_AT = "shared_sent_at"
        const val KEY_NO_RESENDS = "shared_no_resends"
        const val KEY_NO_ATTEMPTS = "shared_no_attempts"
        const val KEY_RESEND_SHOWN = "shared_resend_shown"
    }
}
