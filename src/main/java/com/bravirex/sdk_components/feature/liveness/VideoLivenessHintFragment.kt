/*
 * Shows the liveness hint clip next to a capture button. A tap on the button logs the click and
 * navigates to the video liveness camera screen.
 */
package com.bravirex.sdk_components.feature.liveness

import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.ClickSource
import caldebex.module.iovation.private_.LivenessHintViewBinding
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.ViewIdRes
import by.kirich1409.viewbindingdelegate.viewBinding

internal class VideoLivenessHintFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_video_liveness_hint) {

    private val binding: LivenessHintViewBinding by viewBinding(LivenessHintViewBinding::bind)

    override val screenName: String = "videoLivenessHint"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Plays the same raw hint clip the camera screen uses, through an android.resource URI
        // built from the package name and resource id.
        binding.rvvLivenessHint.playVideo(
            "android.resource://${requireContext().packageName}/${R.raw.ic_liveness}".toUri()
        )

        binding.captureButton.setOnClickListener(::onCaptureClicked)
    }

    /**
     * The click is tracked before navigating, so it is recorded even if navigation fails.
     */
    private fun onCaptureClicked(view: View) {
        Analytics.track(
            ButtonClickEvent(
                ClickSource(), screenName, "captureVideoLivenessButton"
            )
        )
        navigation.navigateTo(VideoLivenessFragment.toLivenessScreen())
    }

    companion object {
        /**
         * Like the camera screen's destination, it carries an empty bundle.
         */
        fun toVideoLivenessHintScreen(): NavigationDestination =
            NavigationDestination(ViewIdRes.toVideoLivenessHint, Bundle())
    }
}
