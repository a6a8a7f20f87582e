/*
 * Shows a rationale screen built from a RationaleMessage found in the fragment arguments under
 * ARG_RATIONALE_FRAGMENT_KEY. onViewCreated binds the image, the message text and any buttons that
 * have data. A click on a button reports Primary or Secondary to a RationaleViewModel scoped to
 * the activity, so the activity side can react to it. The toolbar's back image is hidden.
 */
package com.bravirex.sdk_components.feature.videokyc.fragment

import android.os.Bundle
import android.view.View
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentRationaleBinding
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.feature.videokyc.data.RationaleFragmentButtonData
import com.bravirex.sdk_components.feature.videokyc.data.RationaleMessage
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import com.bravirex.sdk_components.widget.MetamapIconButton
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.RationaleViewModel
import by.kirich1409.viewbindingdelegate.viewBinding

internal class RationaleFragment : BaseVerificationFragment(R.layout.metamap_fragment_rationale) {

    val binding: MetamapFragmentRationaleBinding by viewBinding(MetamapFragmentRationaleBinding::bind)

    override val screenName: String = "rationaleMessageScreen"

    /**
     * requireArguments throws if the fragment has no arguments; a missing key gives null and
     * nothing is bound.
     */
    private val rationaleMessage: RationaleMessage? by lazy {
        requireArguments().getParcelable(ARG_RATIONALE_FRAGMENT_KEY)
    }

    /**
     * Scoped to the activity, so whoever observes it at activity level receives the button choice.
     */
    private val viewModel: RationaleViewModel by activityViewModel()

    private fun bindButtons(data: RationaleMessage) {
        // Buttons without data are not touched and keep the visibility set in the layout.
        data.rationaleFragmentPrimaryButtonData?.let { setupButton(binding.btnActionPrimary, it, RationaleViewModel.ButtonState.Primary) }
        data.rationaleFragmentSecondaryButtonData?.let { setupButton(binding.btnActionSecondary, it, RationaleViewModel.ButtonState.Secondary) }
    }

    private fun bindMessage(data: RationaleMessage?) {
        data?.let {
            binding.imageView.setImageResource(it.imageRes)
            binding.messageText.setText(it.message)
            bindButtons(it)
        }
    }

    private fun setupButton(button: MetamapIconButton, data: RationaleFragmentButtonData,  buttonState: RationaleViewModel.ButtonState) {
        button.setText(data.label)

        data.leftIcon?.let { button.setIconResource(it) }
        // A button is shown only once its data has been applied.
        button.visibility = View.VISIBLE

        // Each button forwards its fixed state, so a click tells the view model which of the two
        // was chosen.
        button.setOnClickListener { viewModel.onButtonStateSelected(buttonState) }
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        toolbar.setBackImageVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMessage(rationaleMessage)
    }

    companion object {
        /**
         * Callers put the RationaleMessage in the arguments under this key.
         */
        const val ARG_RATIONALE_FRAGMENT_KEY = "rationaleMessageFragmentArgument"
    }

}
