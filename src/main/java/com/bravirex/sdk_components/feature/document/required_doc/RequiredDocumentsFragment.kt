/*
 * Shows the documents the user must provide and a confirm button that moves the flow to its next
 * step. The list is filled only when the view model's state flow emits Loaded. Each such emission
 * builds a new adapter from state.data() and replaces the previous one, while other states leave
 * the list as it is. Both the click listener and the collector are attached in onViewCreated
 * through setListeners.
 */
package com.bravirex.sdk_components.feature.document.required_doc

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.feature.document.adapter.RequiredDocumentsAdapter
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.BundleFactory
import caldebex.module.iovation.private_.ClickAction
import caldebex.module.iovation.private_.Destination
import caldebex.module.iovation.private_.ViewIdRes
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentRequiredDocumentBinding
import caldebex.module.iovation.private_.RequiredDocumentsViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.setDebouncedClickListener

internal class RequiredDocumentsFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_required_document){

    companion object {

        @JvmStatic
        fun destination() = Destination(
            ViewIdRes.toRequiredDocuments,
            BundleFactory.create()
        )
    }

    /**
     * Also the screen label sent with the confirm-button analytics event.
     */
    override val screenName: String = "requiredDocuments"

    private val binding: MetamapFragmentRequiredDocumentBinding by viewBinding { fragment: Fragment ->
        MetamapFragmentRequiredDocumentBinding.bind(fragment.requireView())
    }
    /**
     * Obtained through Koin and scoped to this fragment, so it survives view recreation while the
     * collector below restarts with each new view.
     */
    private val viewModel by viewModel<RequiredDocumentsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
    }

    private fun setListeners() {
        binding.btnActionPrimary.setDebouncedClickListener {
            Analytics.track(AnalyticsEvent(ClickAction(), screenName, "confirmButton"))
            navigation.goToNextStep()
        }

        // Tied to the view lifecycle, so collection pauses below STARTED and ends when the view is
        // destroyed, which keeps binding access within a live view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state ->
                when (state) {
                    is RequiredDocumentsViewModel.State.Loaded -> {
                        val adapter = RequiredDocumentsAdapter(state.data())
                        binding.rvRequiredDocuments.adapter = adapter
                    }
                    else -> Unit
                }
            }
        }
    }
}
