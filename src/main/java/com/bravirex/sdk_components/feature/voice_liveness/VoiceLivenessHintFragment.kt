/*
 * Shows the voice liveness hint screen: once the view exists it fills the hint text from the
 * injected provider and wires the capture button. A press reports a click event tagged with this
 * screen's name, then navigates to the voice liveness capture target. The companion builds the
 * navigation action that leads to this hint screen, with an empty argument bundle.
 */
package com.bravirex.sdk_components.feature.voice_liveness

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ButtonClick
import caldebex.module.iovation.private_.HintProvider
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentVoiceLivenessHintBinding
import caldebex.module.iovation.private_.NavigationAction
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.UserActionEvent
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlin.LazyThreadSafetyMode

internal class VoiceLivenessHintFragment : BaseVerificationFragment(R.layout.metamap_fragment_voice_liveness_hint) {

    /**
     * Reused as the screen label on the click analytics event.
     */
    override val screenName: String = "voiceLivenessHint"

    /** Resolved lazily from the dependency container. */
    private val hintProvider: HintProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<HintProvider>()
    }

    /**
     * Binds through requireView(), so it must only be read after the view is created, as
     * onViewCreated does.
     */
    private val binding: MetamapFragmentVoiceLivenessHintBinding by viewBinding { fragment: Fragment ->
        MetamapFragmentVoiceLivenessHintBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.hintText.text = hintProvider.hintText()
        binding.captureButton.setOnClickListener(::onCaptureButtonClick)
    }

    private fun onCaptureButtonClick(v: View) {
        UserActionEvent(
            ButtonClick(),
            screenName,
            "captureVoiceLivenessButton"
        ).let(Analytics::track)
        navigation.navigateTo(VoiceLivenessFragment.createNavigationTarget())
    }

    companion object {

        /**
         * Carries no arguments, and this fragment reads nothing from its bundle.
         */
        fun createAction(): NavigationAction {
            return NavigationAction(
                actionId = ViewIdRes.toVoiceLivenessHint,
                args = Bundle()
            )
        }
    }
}
