package com.bravirex.sdk_components.feature.phonevalidation.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import caldebex.module.iovation.private_.KeyboardUtils
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.PassCodeScreenBinding
import caldebex.module.iovation.private_.setDebouncedClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.featue_common.ui.common.AttemptsExhaustedFragment
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.feature.email.email_validation.startResendCountdown
import com.bravirex.sdk_components.feature.phonevalidation.vm.SmsCodeInputVM
import com.bravirex.sdk_components.feature.phonevalidation.vm.SmsCodeInputVM.UiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The SMS code screen: the typed code goes with the number and country it was sent to; a wrong
 * code shows the error and the attempts left, a locked input the attempts-exhausted screen. A new
 * code may be asked for once the cool-down since the last one has passed.
 */
internal class SmsInputFragment : BaseVerificationFragment(R.layout.metamap_fragment_sms_input) {

    override val screenName = "smsInput"
    private val binding by viewBinding(PassCodeScreenBinding::bind)
    private val viewModel by viewModel<SmsCodeInputVM>()
    private val phone by lazy { requireArguments().getString(ARG_PHONE)!! }
    private val country by lazy { BundleCompat.getParcelable(requireArguments(), ARG_COUNTRY, Country::class.java)!! }
    private var codeSentAt = System.currentTimeMillis()
    private var countdown: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvSubtitle.text = getString(R.string.metamap_label_sms_check_sent) + "\n${country.dialCode} $phone"
        binding.pcvPassCode.setOnChangeListener { code, completed ->
            binding.tvError.isInvisible = true
            binding.pcvPassCode.setStrokeColor(R.color.metamap_view_element)
            if (completed) {
                KeyboardUtils.hide(binding.pcvPassCode)
                viewModel.verify(code, phone, country)
            }
        }
        binding.btnActionPrimary.setDebouncedClickListener { viewModel.sendSms(country, phone) }
        viewModel.uiState.observe(viewLifecycleOwner, ::render)
    }

    private fun render(state: UiState) = with(binding) {
        pbProgress.isVisible = state == UiState.Loading
        pcvPassCode.isEnabled = state != UiState.Loading
        when (state) {
            UiState.Idle -> updateResend()
            UiState.Loading -> btnActionPrimary.isInvisible = true
            UiState.CodeSent -> {
                codeSentAt = System.currentTimeMillis()
                pcvPassCode.clear()
                updateResend()
            }
            is UiState.Error -> showError(getString(state.errorId))
            UiState.Invalid -> showError(getString(R.string.metamap_label_sms_check_code_incorrect))
            UiState.Verified -> navigation.goToNextStep()
            UiState.Locked -> navigation.navigateTo(
                AttemptsExhaustedFragment.newInstance(AttemptsExhaustedFragment.Error.PHONE_VERIFICATION_ATTEMPTS_EXHAUSTED)
            )
        }
    }

    private fun showError(message: String) = with(binding) {
        pcvPassCode.setStrokeColor(R.color.metamap_color_red)
        tvError.text = if (viewModel.remainingAttempts < viewModel.maxAttempts) {
            message + "\n" + getString(R.string.metamap_label_attempt_left, viewModel.remainingAttempts)
        } else {
            message
        }
        tvError.isVisible = true
        updateResend()
    }

    /** The resend button once the cool-down has passed, its countdown before. */
    private fun updateResend() {
        val left = RESEND_COOL_DOWN - (System.currentTimeMillis() - codeSentAt)
        binding.btnActionPrimary.isInvisible = left > 0
        binding.tvResendTimer.isInvisible = left <= 0
        if (left <= 0 || countdown?.isActive == true) return
        countdown = viewLifecycleOwner.lifecycleScope.launch {
            startResendCountdown(left, onTick = { time ->
                binding.tvResendTimer.text = getString(R.string.metamap_label_sms_check_resend_android, time.toString())
            }) { updateResend() }
        }
    }

    companion object {
        private const val ARG_PHONE = "ARG_PHONE"
        private const val ARG_COUNTRY = "ARG_COUNTRY"
        /** A new code may be asked for this long after the last one (the server's cool-down). */
        private const val RESEND_COOL_DOWN = 30_000L

        fun newInstance(phone: String, country: Country) = NavigationDestination(
            R.id.toSmsInput,
            Bundle().apply {
                putString(ARG_PHONE, phone)
                putParcelable(ARG_COUNTRY, country)
            },
        )
    }
}
