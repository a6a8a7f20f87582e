/*
 * Shows a hint screen before selfie capture. Once the view exists, a tap on the photo button
 * records a button-click analytics event under the "selfieHint" screen name and then navigates to
 * the selfie camera screen. The companion builds the navigation command that opens this screen.
 */
package com.bravirex.sdk_components.feature.selfie

import android.os.Bundle
import android.view.View
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.EventSource
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentSelfieHintBinding
import caldebex.module.iovation.private_.NavigationCommand
import caldebex.module.iovation.private_.ViewIdRes
import by.kirich1409.viewbindingdelegate.viewBinding

internal class SelfieHintFragment : BaseVerificationFragment(R.layout.metamap_fragment_selfie_hint) {

    private val binding by viewBinding(MetamapFragmentSelfieHintBinding::bind)

    override val screenName = "selfieHint"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.capturePhotoButton.setOnClickListener { onCapturePhotoClick(it) }
    }

    private fun onCapturePhotoClick(view: View) {
        // Tracking runs before navigation, so the event is logged for every tap.
        Analytics.track(ButtonClickEvent(EventSource(), screenName, "capturePhotoButton"))
        navigation.navigateTo(SelfieCameraFragment.newInstance())
    }

    companion object {
        /**
         * The screen takes no arguments, so the command carries an empty Bundle.
         */
        internal fun create() = NavigationCommand(
            actionId = ViewIdRes.toSelfieHint,
            args = Bundle()
        )
    }
}
