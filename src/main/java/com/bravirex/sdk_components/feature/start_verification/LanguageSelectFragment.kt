/*
 * Shows a language picker and a preview of the verification flow's steps, then restarts the SDK
 * screens in the chosen language. onViewCreated builds the language list from the saved code and
 * the accent color. It then asks StartVerificationViewModel to fetch translated web step titles
 * and fills the steps list when that state reaches Loaded. Pressing start applies the language
 * through LocaleManager, restarts navigation, closes the activity scope and recreates the
 * activity.
 */
package com.bravirex.sdk_components.feature.start_verification

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import caldebex.module.iovation.private_.R
import caldebex.module.iovation.private_.MetamapFragmentSelectLanguageBinding
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ClickEvent
import caldebex.module.iovation.private_.ClickParams
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.NavigationDestination
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import caldebex.module.iovation.private_.LanguageAdapter
import caldebex.module.iovation.private_.LocaleManager
import org.koin.android.ext.android.getKoin
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.feature.start_verification.StartVerificationViewModel.StartVerificationState
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class LanguageSelectFragment : BaseVerificationFragment(R.layout.metamap_fragment_select_language) {

    override val screenName: String = "languageSelect"

    private val binding by viewBinding(MetamapFragmentSelectLanguageBinding::bind)

    /**
     * Resolved from Koin on first use rather than when the fragment is constructed.
     */
    private val prefetchData by lazy { getKoin().get<PrefetchDataHolder>() }

    private val startViewModel: StartVerificationViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefetchedData = prefetchData.prefetchedData
        val selectedCode = LocaleManager.getSavedCode()
        val languageAdapter = LanguageAdapter(
            selectedCode = selectedCode,
            accentColor = prefetchedData.config?.accentColor ?: ContextCompat.getColor(
                view.context,
                R.color.metamap_color_accent
            )
        )
        binding.languagesList.adapter = languageAdapter
        binding.startButton.setOnClickListener { onStartClick(languageAdapter, it) }
        showStepsPreview()
    }

    /** The flow's steps, listed once the web steps' titles are fetched in the saved language. */
    private fun showStepsPreview() {
        // Without flow data there is nothing to preview, so neither the collector nor the fetch is
        // started.
        if (!prefetchData.hasFlowData) return
        val flow = prefetchData.verificationFlow
        // Collection is tied to the view's lifecycle, so it stops with the view and starts again
        // for the next one. Because a StateFlow hands its current value to new collectors, a
        // Loaded reached before this view existed still fills the list.
        viewLifecycleOwner.lifecycleScope.launch {
            startViewModel.state.collect { state ->
                if (state == StartVerificationState.Loaded) {
                    // An empty exclusion list means the adapter drops only hidden steps and
                    // repeated step types.
                    binding.stepsList.adapter = VerificationStepDescriptionAdapter(flow, emptyList())
                }
            }
        }
        // The fetch starts only from Idle, so a recreated view whose view model is already Loading
        // or Loaded does not fetch again.
        if (startViewModel.state.value == StartVerificationState.Idle) startViewModel.fillWebContainerStepsTranslations(flow)
    }

    private fun onStartClick(
        languageAdapter: LanguageAdapter,
        view: View
    ) {
        val languageCode = languageAdapter.getSelectedCode()

        Analytics.track(ClickEvent(ClickParams(), screenName, "startButton"))

        // The language is applied before recreate(), so the recreated activity is built with the
        // new locale.
        LocaleManager.applyLanguage(requireActivity(), languageCode)

        navigation.restart()
        activityScope.closeScopeIfOpen()
        requireActivity().recreate()
    }

    companion object {
        /**
         * Navigation target for this screen; the empty bundle carries no arguments.
         */
        fun toLanguageSelectAction() = NavigationDestination(
            R.id.toLanguageSelect,
            Bundle()
        )
    }
}
