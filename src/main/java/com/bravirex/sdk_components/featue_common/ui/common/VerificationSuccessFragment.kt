/*
 * Shows the last screen of a verification flow: a done button and label, with the completed text
 * switched to a reuse variant when the launching command said all steps were skipped. The
 * companion's create puts that flag in the argument bundle, and the lazy allStepsSkipped reads it
 * back. Both the done button and system back end the flow through navigation.finish, but only the
 * button also reports analytics and clears the app's data directory. The toolbar hides its close
 * icon, so these two are the exits from the screen.
 */
package com.bravirex.sdk_components.featue_common.ui.common

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.ClickAction
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.MetamapFragmentVerifiedBinding
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.MetamapLayoutResources
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationCommand

internal class VerificationSuccessFragment :
    BaseVerificationFragment(MetamapLayoutResources.metamap_fragment_verified) {

    private val binding by viewBinding { fragment: Fragment ->
        MetamapFragmentVerifiedBinding.bind(fragment.requireView())
    }

    override val screenName = "verificationSuccess"

    private val allStepsSkipped by lazy {
        // Defaults to false when the key is missing, while requireArguments() throws if the
        // fragment has no arguments at all; it is first read in onViewCreated.
        requireArguments().getBoolean(ALL_STEPS_SKIPPED_KEY, false)
    }

    // Reports the click, closes the flow and clears the stored files.
    private fun onDoneClicked(view: View) {
        Analytics.track(ButtonClickEvent(ClickAction(), screenName, "doneButton"))
        navigation.finish()
        // This runs after finish(), and requireContext() throws IllegalStateException if the
        // fragment is already detached at this point.
        AppFileManager.cleanDataDir(requireContext())
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        // Hidden after super so the base setup cannot show the close icon again.
        toolbar.setCloseImageVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (allStepsSkipped) {
            binding.vCompleted.setText(MetamapStringResources.metamap_lebal_completed_reusage)
        }
        binding.vBtnDone.text = requireContext().getString(MetamapStringResources.metamap_label_done)
        binding.vBtnDone.setOnClickListener(::onDoneClicked)
        binding.vYouAreDone.text = requireContext().getString(MetamapStringResources.metamap_label_you_are_done)
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // Because it is created enabled, back ends the flow instead of returning to an earlier
        // step. It does not clear files.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigation.finish()
                }
            }
        )
    }

    companion object {
        private const val ALL_STEPS_SKIPPED_KEY = "ALL_STEPS_SKIPPED"

        /**
         * For example, create(true) gives a bundle with "ALL_STEPS_SKIPPED" set to true, routed by
         * the toVerificationSuccess action.
         */
        fun create(allStepsSkipped: Boolean): NavigationCommand = NavigationCommand(
            actionId = ViewIdRes.toVerificationSuccess,
            args = bundleOf(ALL_STEPS_SKIPPED_KEY to allStepsSkipped)
        )
    }
}
