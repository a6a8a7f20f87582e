/*
 * Shows three video KYC instruction pages in a pager with tab indicators, then reacts to actions
 * from a view model scoped to the host activity. When the view is created, the adapter is built
 * from the message list, the tabs are attached, and collection of the view model's state begins. A
 * NextPage action moves the pager forward by one page. A NavigateToCamera action opens the camera
 * screen with the flow data that create placed in the arguments. Each action is reported back as
 * Handled once it has been acted on.
 */
package com.bravirex.sdk_components.feature.videokyc.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.common.models.clean.videokyc.VideoKycFlowData
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.feature.videokyc.data.RationaleFragmentButtonData
import com.bravirex.sdk_components.feature.videokyc.data.RationaleMessage
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import com.bravirex.metamap_sdk.databinding.MetamapFragmentVideoKycRationaleBinding
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.RationaleAdapter
import caldebex.module.iovation.private_.VideoKycViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.launch

internal class VideoKYCRationaleFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_video_kyc_rationale) {

    override val screenName: String = "videoConsentRational"

    private val binding by viewBinding(MetamapFragmentVideoKycRationaleBinding::bind)

    /**
     * Scoped to the activity, so this fragment shares one instance with anything else in the same
     * activity that asks for it.
     */
    private val viewModel: VideoKycViewModel by activityViewModel()

    //region params
    private val consent: VideoKycFlowData by lazy {
        // Read only on first use, when navigating to the camera; if the argument is absent, a
        // default VideoKycFlowData is used instead of failing.
        requireArguments().getParcelable(ARG_VIDEO_CONSENT) ?: VideoKycFlowData("")
    }
    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set pager adapter
        binding.pager.adapter = RationaleAdapter(
            fragment = this,
            messages = createMessages()
        )
        // attach tabs to viewPager; tabs need no configuration
        TabLayoutMediator(binding.tabLayout, binding.pager) { _, _ -> }.attach()
        // subscribe to actions
        registerObserver()
    }

    private fun registerObserver() {
        // Collecting in the view lifecycle scope cancels the collection when the view is
        // destroyed, so the binding is never touched without a view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { action ->
                when (action) {
                    is VideoKycViewModel.Action.NavigateToCamera -> {
                        navigateToCamera()
                        // Acknowledging with Handled right after acting reports to the view model
                        // that this action has been consumed.
                        viewModel.acknowledge(VideoKycViewModel.Action.Handled)
                    }
                    is VideoKycViewModel.Action.NextPage -> {
                        goToNextPage()
                        viewModel.acknowledge(VideoKycViewModel.Action.Handled)
                    }
                }
            }
        }
    }

    /**
     * List order sets page order. The first two pages carry a secondary Next button, and only the
     * last page carries the primary open-camera button with its camera icon.
     */
    private fun createMessages(): List<RationaleMessage> {
        return listOf(
            // Step 1
            RationaleMessage(
                imageRes = R.drawable.metamap_ic_videokyc_rationale_essage_1,
                message = R.string.metamap_label_video_kyc_instruction_1,
                rationaleFragmentSecondaryButtonData = RationaleFragmentButtonData(
                    label = R.string.metamap_label_next,
                )
            ),
            // Step 2
            RationaleMessage(
                imageRes = R.drawable.metamap_ic_videokyc_rationale_essage_2,
                message = R.string.metamap_label_video_kyc_instruction_2,
                rationaleFragmentSecondaryButtonData = RationaleFragmentButtonData(
                    label = R.string.metamap_label_next,
                )
            ),
            // Step 3
            RationaleMessage(
                imageRes = R.drawable.metamap_ic_videokyc_rationale_essage_3,
                message = R.string.metamap_lable_video_kyc_instruction_3,
                rationaleFragmentPrimaryButtonData = RationaleFragmentButtonData(
                    label = R.string.metamap_button_open_camera,
                    leftIcon = R.drawable.metamap_ic_camera,
                )
            )
        )
    }

    private fun goToNextPage() {
        val currentItem = binding.pager.currentItem
        val count = binding.pager.adapter?.itemCount
        // On the last page nothing happens: with 3 pages and currentItem 2, 3 < 3 is false. A
        // missing adapter counts as 0 pages.
        if (currentItem + 1 < (count ?: 0)) {
            binding.pager.setCurrentItem(currentItem + 1, true)
        }
    }

    private fun navigateToCamera() {
        navigation.navigateTo(VideoKYCCameraFragment.createArguments(consent))
    }

    companion object {
        private const val ARG_VIDEO_CONSENT = "argVideoConsent"

        /**
         * Stores the flow data under ARG_VIDEO_CONSENT, which is the key the consent property
         * reads back.
         */
        fun create(videoKYCFlowData: VideoKycFlowData) = NavigationDestination(
            actionId = R.id.videoKYCRationaleFragment,
            args = Bundle().apply {
                putParcelable(ARG_VIDEO_CONSENT, videoKYCFlowData)
            }
        )
    }
}
