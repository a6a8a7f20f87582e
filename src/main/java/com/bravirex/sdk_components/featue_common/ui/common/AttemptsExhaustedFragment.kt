/*
 * Shows a final error screen for a verification flow, chosen by an Error value. newInstance stores
 * the error's name in a Bundle paired with a navigation target. Once the view exists, the fragment
 * wires its button to cancel verification, blocks back navigation and fills the title and image
 * for that error. The toolbar's back image is hidden too, so back is blocked in both places.
 */
package com.bravirex.sdk_components.featue_common.ui.common

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.FragmentScreen
import caldebex.module.iovation.private_.MetamapDrawableResources
import caldebex.module.iovation.private_.MetamapFragmentAttemptsExhaustedBinding
import caldebex.module.iovation.private_.MetamapLayoutResources
import caldebex.module.iovation.private_.MetamapStringResources
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.ViewIdRes

/**
 * newInstance writes this key and errorType reads it, so both must use this same constant.
 */
private const val ARG_VERIFICATION_TYPE = "ARG_VERIFICATION_TYPE"

internal class AttemptsExhaustedFragment :
    BaseVerificationFragment(MetamapLayoutResources.metamap_fragment_attempts_exhausted) {

    override val screenName = "error"

    /**
     * Each constant selects exactly one title and image in showErrorState.
     */
    enum class Error {
        INVALID_CONFIGURATION,
        EMAIL_VERIFICATION_ATTEMPTS_EXHAUSTED,
        PHONE_VERIFICATION_ATTEMPTS_EXHAUSTED
    }

    private val errorType: Error by lazy {
        // Arguments must come from newInstance. A missing value fails on !! and an unknown
        // name makes valueOf throw. Lazy, so it is read on first use, when arguments are attached.
        Error.valueOf(requireArguments().getString(ARG_VERIFICATION_TYPE)!!)
    }

    /**
     * Binds to requireView, so the binding works only while the view exists. Reading it before
     * onViewCreated or after the view is destroyed throws.
     */
    private val bindingDelegate =
        viewBinding<AttemptsExhaustedFragment, MetamapFragmentAttemptsExhaustedBinding> {
            MetamapFragmentAttemptsExhaustedBinding.bind(it.requireView())
        }

    private val binding: MetamapFragmentAttemptsExhaustedBinding by bindingDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps touch binding, which is why they run here and not in onCreate. errorType is
        // first read in showErrorState.
        setUpListeners()
        showErrorState()
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)

        toolbar.setBackImageVisible(false)
    }

    private fun setUpListeners() {
        // Cancelling the verification is the only action this screen offers.
        binding.errorComponent.button.setOnClickListener { navigation.cancelVerification() }

        // Back presses are swallowed on this screen
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback()
        )
    }

    private fun showErrorState() {
        when (errorType) {
            Error.INVALID_CONFIGURATION -> {
                binding.errorComponent.title.setText(
                    this.getString(MetamapStringResources.metamap_label_something_went_wrong)
                )
                binding.errorComponent.ivErrorImage.setImageResource(MetamapDrawableResources.metamap_ic_error_other)
            }
            Error.EMAIL_VERIFICATION_ATTEMPTS_EXHAUSTED -> {
                binding.errorComponent.title.setText(
                    this.getString(MetamapStringResources.metamap_error_description_too_many_resends)
                )
                // The email and phone cases share the timeout image and differ only in their text.
                binding.errorComponent.ivErrorImage.setImageResource(MetamapDrawableResources.metamap_ic_timeout_error)
            }
            Error.PHONE_VERIFICATION_ATTEMPTS_EXHAUSTED -> {
                binding.errorComponent.title.setText(
                    this.getString(MetamapStringResources.metamap_label_sms_check_noattemps)
                )
                binding.errorComponent.ivErrorImage.setImageResource(MetamapDrawableResources.metamap_ic_timeout_error)
            }
        }
    }

    /**
     * Passing true enables the callback from the start, and its empty handler consumes each back
     * press. It was registered with viewLifecycleOwner, so it goes away with the view.
     */
    class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
        }
    }

    companion object {
        /**
         * Stores the enum name, which errorType turns back with valueOf. Renaming a
         * constant changes the stored key.
         */
        fun newInstance(type: Error): FragmentScreen {
            // For example, passing PHONE_VERIFICATION_ATTEMPTS_EXHAUSTED stores that name under
            // the key. errorType reads it back, and the screen then shows the SMS no-attempts text
            // with the timeout image.
            return FragmentScreen(
                ViewIdRes.toAttemptExhausted,
                Bundle().apply { putString(ARG_VERIFICATION_TYPE, type.name) }
            )
        }
    }
}
