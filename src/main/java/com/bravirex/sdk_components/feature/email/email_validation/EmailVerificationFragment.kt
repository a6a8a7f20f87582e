/*
 * Runs the screen where the user types an emailed confirmation code and can ask for it to be
 * resent. Each change in the code view goes to submitCode, and a completed code is sent to
 * EmailVerificationVm. The fragment collects that view model's state flow and passes each state to
 * a handler that updates the views, navigates, or shows an error. Counters for wrong codes and
 * resends are kept in EmailSharedViewModel, which is built from this fragment's arguments.
 * updateResendUi reads those counters to choose between the resend button, a countdown and a final
 * resend message.
 */
package com.bravirex.sdk_components.feature.email.email_validation

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravirex.metamap_sdk.databinding.MetamapFragmentEmailVerificationBinding
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.featue_common.ui.common.AttemptsExhaustedFragment
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import org.koin.androidx.viewmodel.ext.android.sharedStateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.CodeConfirmedEvent
import com.bravirex.metamap_sdk.R
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.KeyboardUtils
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.ResendCodeEvent
import caldebex.module.iovation.private_.EmailSharedViewModel
import caldebex.module.iovation.private_.TooManyAttemptsEvent
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.map
import caldebex.module.iovation.private_.setDebouncedClickListener

internal class EmailVerificationFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_email_verification) {

    override val screenName: String
        get() = "EmailVerification"
    /**
     * Binds to the root view that was already inflated from the layout passed to the constructor.
     * requireView means it can only be read once the view exists.
     */
    private val binding by viewBinding { fragment: Fragment ->
        MetamapFragmentEmailVerificationBinding.bind(fragment.requireView())
    }

    private val viewModel by viewModel<EmailVerificationVm>()
    /**
     * The whole arguments bundle, including the three values written by newInstance, is given to
     * the shared view model as its state.
     */
    private val sharedVm: EmailSharedViewModel by sharedStateViewModel(state = { requireArguments() })
    /**
     * Read lazily from the arguments. The !! throws if ARG_EMAIL was not supplied.
     */
    private val email: String by lazy { requireArguments().getString(ARG_EMAIL)!! }

    /**
     * Listeners and the subtitle are set before state is collected, so the first state arrives
     * with the views already wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        showSubtitle()
        observeState()
    }

    private fun setupListeners() {
        // Fires on every edit. Only a completed code triggers verification.
        binding.pcvPassCode.setOnChangeListener { code: String, completed: Boolean ->
            submitCode(
                code,
                completed
            )
        }
    }

    /**
     * Called for the Ready state and when the code view is tapped after a wrong code. It either
     * locks the screen on the too-many-attempts error or fully resets it for a new try.
     */
    private fun refreshCodeState() {
        if (sharedVm.isCodeAttemptsExhausted()) showTooManyAttempts() else {
            resetCodeView()
            binding.tvError.visibility = View.INVISIBLE
            binding.pbProgress.visibility = View.INVISIBLE
            updateResendUi()
        }
    }

    private fun resetCodeView() = with(binding) {
        pcvPassCode.clear()
        pcvPassCode.setOnClickListener(null)
        pcvPassCode.isEnabled = true
        pcvPassCode.isClickable = true
        resetPassCodeStyle()
    }

    private fun resetPassCodeStyle() {
        binding.pcvPassCode.setStrokeColor(R.color.metamap_view_element)
    }

    /**
     * Any edit clears the previous error styling and removes the tap-to-reset listener set in
     * handleWrongCode. Partial codes stop there.
     */
    private fun submitCode(code: String, completed: Boolean) {
        binding.tvError.visibility = View.INVISIBLE
        resetPassCodeStyle()
        binding.pcvPassCode.setOnClickListener(null)
        if (completed) {
            KeyboardUtils.hide(binding.pcvPassCode)
            viewModel.verifyCode(email, code)
            Analytics.track(AnalyticsEvent(CodeConfirmedEvent()))
        }
    }

    private fun showSubtitle() {
        // Hides every character of the local part except the first one
        val maskedEmail = email.mapIndexed { index, char ->
            when {
                index > 0 && index < email.indexOf('@') -> '●'
                else -> char
            }
        }.joinToString(separator = "")

        val prefix = getString(MetamapStringResources.metamap_subtitle_prefix_email_verification)
        // Puts the prefix and the masked address on separate lines.
        binding.tvSubtitle.text = String.format("%s \n %s", prefix, maskedEmail)
    }

    /**
     * Collection runs only while the view lifecycle is at least STARTED. It is tied to
     * viewLifecycleOwner, so it ends with the view.
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state ->
                when (state) {
                    is EmailVerificationVm.State.Failure -> handleError(state.error.mediaError)
                    is EmailVerificationVm.State.CodeResent -> onCodeSent()
                    is EmailVerificationVm.State.Loading -> showProgress()
                    is EmailVerificationVm.State.Verified -> navigateNext()
                    is EmailVerificationVm.State.Ready -> refreshCodeState()
                    is EmailVerificationVm.State.VerificationFailure ->
                        handleViewModelError(state.error.mediaError)
                }
            }
        }
    }

    private fun onCodeSent() {
        sharedVm.onCodeResent()
        viewModel.resetState()
    }

    private fun navigateNext() {
        navigation.goToNextStep()
    }

    /**
     * Locks input while a request runs. isInvisible keeps the button's layout space, so the screen
     * does not shift.
     */
    private fun showProgress() {
        binding.pcvPassCode.isEnabled = false
        binding.pcvPassCode.isClickable = false
        resetPassCodeStyle()
        binding.tvError.visibility = View.INVISIBLE
        binding.pbProgress.visibility = View.VISIBLE
        binding.btnActionPrimary.isInvisible = true
    }

    /**
     * Handles failures from code verification. Counter updates go to the shared view model before
     * the UI decides what to show.
     */
    private fun handleViewModelError(error: MediaVerificationError) {
        when (error) {
            MediaVerificationError.EMAIL_WRONG_CONFIRMATION_CODE -> {
                sharedVm.onWrongCode()
                handleWrongCode()
            }

            MediaVerificationError.EMAIL_TOO_MANY_RESENDS -> {
                sharedVm.onTooManyResends()
                showError(error)
            }

            MediaVerificationError.EMAIL_CONFIRMATION_CODE_TOO_MANY_ATTEMPTS -> {
                sharedVm.onTooManyAttempts()
                // When resending is also used up, the user has nothing left to try, so the flow
                // moves to the exhausted screen. Otherwise the error is shown and showError
                // refreshes the resend controls.
                if (sharedVm.isResendLimitReached()) {
                    navigation.navigateTo(
                        AttemptsExhaustedFragment.newInstance(AttemptsExhaustedFragment.Error.EMAIL_VERIFICATION_ATTEMPTS_EXHAUSTED)
                    )
                } else {
                    showTooManyAttempts()
                }
            }

            else -> {
                // Any other verification error resets the view model state, then opens the generic
                // error screen with the mapped error.
                viewModel.resetState()
                navigation.navigateTo(BaseErrorFragment.newInstance(error.map(requireContext())))

            }
        }
    }

    /**
     * Handles general request failures. OTHER only shows a toast and leaves the user on this
     * screen. Every other error opens the error screen.
     */
    private fun handleError(error: MediaVerificationError) {
        viewModel.resetState()
        if (error == MediaVerificationError.OTHER) {
            Toast.makeText(
                requireContext(),
                getString(MetamapStringResources.metamap_label_something_went_wrong),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            navigation.navigateTo(BaseErrorFragment.newInstance(error.map(requireContext())))
        }
    }

    /**
     * Checked after onWrongCode has updated the shared counters.
     */
    private fun handleWrongCode() {
        if (sharedVm.isCodeAttemptsExhausted()) {
            if (sharedVm.isResendLimitReached()) {
                navigation.navigateTo(
                    AttemptsExhaustedFragment.newInstance(AttemptsExhaustedFragment.Error.EMAIL_VERIFICATION_ATTEMPTS_EXHAUSTED)
                )
            } else {
                showTooManyAttempts()
            }
        } else {
            binding.pcvPassCode.isEnabled = true
            binding.pcvPassCode.isClickable = true
            // Tapping the code view after a wrong code clears it through refreshCodeState. If
            // attempts are exhausted by then, the too-many-attempts error is shown instead.
            binding.pcvPassCode.setOnClickListener { refreshCodeState() }
            val error = MediaVerificationError.EMAIL_WRONG_CONFIRMATION_CODE
            // With a limit above 1, the label is the attempts-left string formatted with
            // attemptsLeft(). For example, a limit of 3 with 2 left formats 2 into it. With a
            // limit of 1, the error's own message is used.
            val errorLabel: String = if (sharedVm.attemptLimit() > 1) {
                getString(MetamapStringResources.metamap_label_attempt_left).format(sharedVm.attemptsLeft())
            } else {
                getString(error.messageRes)
            }
            showError(error, errorLabel)
        }
    }

    /**
     * Sets tvError visible before calling updateResendUi, so updateResendUi does not overwrite
     * this message with a resend message.
     */
    private fun showError(error: MediaVerificationError, errorMessage: String? = null) {
        with(binding) {
            pcvPassCode.setStrokeColor(R.color.metamap_color_red)
            tvError.visibility = View.VISIBLE
            tvError.text = errorMessage ?: getString(error.messageRes)
            pbProgress.visibility = View.INVISIBLE
            updateResendUi()
        }
    }

    /**
     * Chooses one of three resend states, checked in order: limit reached, resend allowed, or
     * cooling down. The timer is hidden first, so only the cooldown branch shows it.
     */
    private fun updateResendUi() {
        binding.tvResendTimer.visibility = View.INVISIBLE
        when {
            sharedVm.isResendLimitReached() -> {
                binding.btnActionPrimary.isInvisible = true
                // Only fills tvError when it is hidden, so an error already shown takes priority.
                if (!binding.tvError.isVisible) {
                    binding.tvError.visibility = View.VISIBLE
                    when {
                        sharedVm.hasTooManyResends() -> {
                            binding.tvError.setTextColor(
                                ResourcesCompat.getColor(
                                    resources,
                                    R.color.metamap_color_red,
                                    null
                                )
                            )
                            binding.tvError.text = getString(MetamapStringResources.metamap_error_description_too_many_resends)
                        }

                        else -> {
                            // Records in the shared view model that the success text was shown.
                            sharedVm.setResendSuccessShown(true)
                            binding.tvError.setTextColor(
                                ResourcesCompat.getColor(
                                    resources,
                                    R.color.metamap_green_text,
                                    null
                                )
                            )
                            binding.tvError.text = getString(MetamapStringResources.metamap_label_otp_success)
                        }
                    }
                }
            }

            sharedVm.canResend() -> {
                // The button stays hidden while the progress bar is visible. Callers hide the
                // progress bar before calling here when they want the button shown.
                if (!binding.pbProgress.isVisible) {
                    binding.btnActionPrimary.visibility = View.VISIBLE
                }
                // The debounced listener guards against repeated taps sending several resend
                // requests.
                binding.btnActionPrimary.setDebouncedClickListener {
                    Analytics.track(AnalyticsEvent(ResendCodeEvent()))
                    viewModel.resendCode(email)
                }
            }

            else -> {
                binding.btnActionPrimary.isInvisible = true
                binding.tvResendTimer.visibility = View.VISIBLE
                // The countdown runs only while the view is RESUMED. It uses resendCoolDown() from
                // the shared view model as its length.
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    startResendCountdown(sharedVm.resendCoolDown(), onTick = { time ->
                        binding.tvResendTimer.text = String.format(
                            getString(MetamapStringResources.metamap_label_sms_check_resend_android),
                            time
                        )
                    }) {
                        // When the countdown ends, the UI is re-evaluated only if the timer is
                        // still visible. If another call has since changed the resend state, the
                        // timer is hidden and nothing is redone.
                        if (binding.tvResendTimer.isVisible) {
                            updateResendUi()
                        }
                    }
                }
            }
        }
    }

    private fun onCodeResendProgress() {
        binding.pcvPassCode.clear()
        binding.pcvPassCode.isEnabled = false
        binding.pcvPassCode.isClickable = false
        KeyboardUtils.hide(binding.pcvPassCode)
        resetPassCodeStyle()
        binding.tvError.visibility = View.INVISIBLE
        binding.pbProgress.visibility = View.VISIBLE
        binding.btnActionPrimary.isInvisible = true
    }

    /**
     * Locks the code view, shows the too-many-attempts error with the resend controls, and tracks
     * the event with the attempt limit.
     */
    private fun showTooManyAttempts() {
        binding.pcvPassCode.isEnabled = false
        binding.pcvPassCode.isClickable = false
        showError(MediaVerificationError.EMAIL_CONFIRMATION_CODE_TOO_MANY_ATTEMPTS)
        Analytics.track(AnalyticsEvent(TooManyAttemptsEvent(sharedVm.attemptLimit())))
    }

    companion object {

        const val ARG_EMAIL = "ARG_EMAIL"
        const val ARG_COOL_DOWN = "ARG_COOL_DOWN"

        /**
         * Builds the navigation target. The email, attempt limit and cooldown go into the
         * arguments that this fragment and its shared view model read later.
         */
        fun newInstance(
            email: String,
            attemptsMax: Int,
            emailResendCoolDown: Int
        ): NavigationDestination {
            return NavigationDestination(
                ViewIdRes.toEmailVerification,
                Bundle().apply {
                    putString(ARG_EMAIL, email)
                    // The attempt limit is stored under this literal key, not under a companion
                    // constant.
                    putInt("ARG_ATTEMPT_LIMIT", attemptsMax)
                    putInt(ARG_COOL_DOWN, emailResendCoolDown)
                }
            )
        }
    }
}
