/*
 * Collects an email address on a verification step, passes it to EmailSubmissionVm for validation
 * and submission, and moves on to EmailVerificationFragment once a code can be checked. Launch
 * options (optional flag, attempt limit, cool-down) arrive in the bundle built by createArgs and
 * are read lazily. The shared view model carries the saved email and the resend flags between
 * screens. The view model's state flow drives most screen changes: Idle and field errors redraw
 * the input, Loading hides the actions, Success saves the email and navigates, and Skipped
 * advances. Each text edit calls reset so an old result does not linger.
 */
package com.bravirex.sdk_components.feature.email.email_submission

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.email.email_submission.EmailSubmissionVm.ViewState
import com.bravirex.sdk_components.feature.email.email_validation.EmailVerificationFragment
import org.koin.androidx.viewmodel.ext.android.sharedStateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.ButtonClickType
import caldebex.module.iovation.private_.EmailScreenEvent
import caldebex.module.iovation.private_.EmailSharedViewModel
import caldebex.module.iovation.private_.EmailSubmitEvent
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentEmailSubmissionBinding
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationDestination
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.hideKeyboard
import caldebex.module.iovation.private_.map
import caldebex.module.iovation.private_.setDebouncedClickListener

internal class EmailSubmissionFragment : BaseVerificationFragment(R.layout.metamap_fragment_email_submission) {
    /**
     * Lazy, so the arguments are read only after the fragment is attached; a key missing from the
     * bundle gives Bundle's default of false or 0.
     */
    private val isOptional by lazy { requireArguments().getBoolean(ARG_IS_OPTIONAL) }
    private val attemptLimit by lazy { requireArguments().getInt(ARG_ATTEMPT_LIMIT) }
    private val coolDown by lazy { requireArguments().getInt(ARG_COOL_DOWN) }
    private val binding: MetamapFragmentEmailSubmissionBinding by viewBinding { fragment: Fragment ->
        MetamapFragmentEmailSubmissionBinding.bind(fragment.requireView())
    }

    private val viewModel: EmailSubmissionVm by viewModel()
    /**
     * The shared model is given this fragment's arguments as its state; its email, isCodeSent and
     * isSubmitAllowed values pick the branch in onSubmit.
     */
    private val sharedViewModel: EmailSharedViewModel by sharedStateViewModel(state = { requireArguments() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logged only on first creation, so a recreated view after rotation does not count the
        // screen twice.
        if (savedInstanceState == null) {
            Analytics.track(AnalyticsEvent(EmailScreenEvent()))
        }

        setupListeners()
        observeState()
    }

    private fun setupListeners() = with(binding) {
        etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable?) {
                // The Idle check keeps a Loading screen from being redrawn as input; every edit
                // also clears the field's error mark and resets the view model.
                if (viewModel.state.value is ViewState.Idle) showInput()
                etEmail.setError(false)
                viewModel.reset()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        etEmail.setOnEditorActionListener { v, actionId, event ->
            val actionSubmit = actionId == EditorInfo.IME_ACTION_DONE
            // Done is routed through performClick so the keyboard shares the debounced submit
            // path; returning false for other actions leaves them to default handling.
            if (actionSubmit) {
                v.hideKeyboard()
                tvActionPrimary.performClick()
            }
            actionSubmit
        }

        tvActionPrimary.setDebouncedClickListener {
            onSubmit()
        }

        utvSkip.setDebouncedClickListener {
            viewModel.skip()
            Analytics.track(
                ButtonClickEvent(
                    ButtonClickType(),
                    screenName,
                    "skipButton"
                )
            )
        }
    }

    private fun onSubmit() {
        val email = sharedViewModel.email
        when {
            sharedViewModel.isCodeSent -> {
                Analytics.track(AnalyticsEvent(EmailSubmitEvent()))
                Analytics.track(
                    ButtonClickEvent(
                        ButtonClickType(),
                        screenName,
                        "sendButton"
                    )
                )
                // Relies on the shared model holding an email whenever isCodeSent is true; a null
                // here throws.
                navigation.navigateTo(EmailVerificationFragment.newInstance(email!!, attemptLimit, coolDown))
            }
            // Validation receives the trimmed text, as the resume check below compares it.
            sharedViewModel.isSubmitAllowed -> viewModel.validateAndSubmit(binding.etEmail.text.toString().trim())
            // The already saved email is entered again: go on to its verification without resending
            !email.isNullOrEmpty() && email == binding.etEmail.text.toString().trim() -> {
                navigation.navigateTo(EmailVerificationFragment.newInstance(email!!, attemptLimit, coolDown))
            }
            else -> binding.apply {
                tvError.visibility = View.VISIBLE
                tvError.setText(MetamapStringResources.metamap_email_error_resend_locked)
            }
        }
    }

    private fun observeState() {
        // Bound to the view lifecycle and paused below STARTED, so no navigation fires while
        // stopped and the binding is not touched after the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state ->
                when (state) {
                    is ViewState.Idle -> showInput()
                    is ViewState.Loading -> showLoading()
                    is ViewState.InvalidEmail -> showFieldError(getString(MediaVerificationError.INVALID_EMAIL.messageRes))
                    is ViewState.Error -> handleError(state.error.mediaError)
                    is ViewState.Success -> openVerification(state.email)
                    is ViewState.Skipped -> navigation.goToNextStep()
                }
            }
        }
    }

    private fun openVerification(email: String) {
        // The email is saved first so the resume branch in onSubmit can match it later; reset
        // before navigating keeps the Success state from being replayed when the view is
        // recreated.
        sharedViewModel.saveEmail(email)
        viewModel.reset()
        navigation.navigateTo(EmailVerificationFragment.newInstance(email, attemptLimit, coolDown))
    }

    private fun showFieldError(message: String) {
        showInput()
        binding.etEmail.setError(true)
        binding.tvError.text = message
        binding.tvError.isVisible = true
    }

    private fun showInput() = with(binding) {
        progress.isInvisible = true
        utvSkip.isVisible = isOptional
        tvActionPrimary.isVisible = true
        // After a code is sent the field is locked and the resend limit message stays visible, but
        // the primary button remains, and onSubmit then leads to verification.
        if (sharedViewModel.isCodeSent) {
            tvError.text = getString(MediaVerificationError.EMAIL_TOO_MANY_RESENDS.messageRes)
            tvError.isVisible = true
            etEmail.isEnabled = false
        } else {
            tvError.isInvisible = true
            etEmail.isEnabled = true
        }
    }

    private fun showLoading() = with(binding) {
        tvError.isInvisible = true
        progress.isVisible = true
        // When optional, the skip button keeps its space while hidden so the layout does not
        // shift; otherwise it is removed.
        utvSkip.visibility = if (isOptional) View.INVISIBLE else View.GONE
        tvActionPrimary.isInvisible = true
        etEmail.isEnabled = false
    }

    private fun handleError(error: MediaVerificationError) {
        when (error) {
            MediaVerificationError.INVALID_EMAIL -> showFieldError(getString(error.messageRes))
            // A locked input skips this step entirely, the same outcome as Skipped.
            MediaVerificationError.INPUT_LOCKED -> navigation.goToNextStep()
            MediaVerificationError.EMAIL_TOO_MANY_RESENDS -> showFieldError(getString(error.messageRes))
            else -> {
                // Reset happens before leaving for the generic error screen, so returning here
                // does not show that error again.
                viewModel.reset()
                navigation.navigateTo(
                    BaseErrorFragment.newInstance(
                        error.map(requireContext()),
                    )
                )
            }
        }
    }

    /**
     * Passed to the button click analytics events as the screen name.
     */
    override val screenName: String = "emailInput"

    companion object {
        private const val ARG_IS_OPTIONAL = "ARG_IS_OPTIONAL"
        private const val ARG_ATTEMPT_LIMIT = "ARG_ATTEMPT_LIMIT"
        private const val ARG_COOL_DOWN = "ARG_COOL_DOWN"

        /**
         * Builds the destination whose bundle keys must match the lazy reads at the top of the
         * class.
         */
        fun createArgs(
            isOptional: Boolean,
            attemptLimit: Int,
            coolDown: Int,
        ) = NavigationDestination(
            actionId = ViewIdRes.toEmailSubmission,
            args = Bundle().apply {
                putBoolean(ARG_IS_OPTIONAL, isOptional)
                putInt(ARG_ATTEMPT_LIMIT, attemptLimit)
                putInt(ARG_COOL_DOWN, coolDown)
            },
        )
    }
}
