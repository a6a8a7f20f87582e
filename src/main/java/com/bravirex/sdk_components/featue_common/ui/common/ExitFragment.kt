/*
 * Exit confirmation screen, reached from a back press on a new step. Cancel tracks the click,
 * cancels the verification through navigation and then clears the app data directory. Continue
 * tracks the click and goes back to the screen that was left. The toolbar keeps the base settings
 * but hides the close image.
 */
package com.bravirex.sdk_components.featue_common.ui.common

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentExitBinding
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ButtonClickEvent
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.UserAction

internal class ExitFragment : BaseVerificationFragment(R.layout.metamap_fragment_exit) {
    override val screenName: String = "verificationExit"
    private val binding: MetamapFragmentExitBinding by viewBinding { fragment: Fragment ->
        MetamapFragmentExitBinding.bind(fragment.requireView())
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        // Runs after super, so it overrides the close-image visibility that the base sets to true.
        toolbar.setCloseImageVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The method references take the clicked View, which both handlers ignore.
        binding.cancelButton.setOnClickListener(::onCancelClick)
        binding.continueButton.setOnClickListener(::onContinueClick)
    }

    private fun onCancelClick(view: View) {
        Analytics.track(ButtonClickEvent(UserAction(), screenName, "cancelButton"))
        // Cancel ends the verification first (the host gets a cancel), then clears the data
        // directory while the context is still attached.
        navigation.cancelVerification()
        AppFileManager.cleanDataDir(requireContext())
    }

    private fun onContinueClick(view: View) {
        Analytics.track(ButtonClickEvent(UserAction(), screenName, "continueButton"))
        navigation.goBack()
    }

    companion object {
        /**
         * The bundle is empty, so ARG_NEW_STEP_STARTED is absent and this screen's
         * isNewStepStarted is false: its own back press and back arrow simply go back.
         */
        fun create(): NavigationDestination {
            return NavigationDestination(R.id.toExit, Bundle())
        }
    }
}
