/*
 * Shows a shimmering placeholder screen while the view model prefetches verification flow data,
 * then passes control to the host activity's navigation. The view collects the view model's state
 * flow. Loading and Data states start the shimmers and a hint timer, Error stops them and fills
 * the error component, and Ready navigates onward. The nested timer swaps two hint texts every 2.5
 * seconds and restarts itself through the fragment's loadingTimer field, so startLoading cancels
 * any earlier timer before making a new one.
 */
package com.bravirex.sdk_components.feature.prefetch

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentDataPrefetchBinding
import com.bravirex.sdk_components.common.models.clean.VerificationErrorAction
import com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import caldebex.module.iovation.private_.SdkKoinComponent
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.LocaleManager
import caldebex.module.iovation.private_.PrefetchState
import caldebex.module.iovation.private_.ScreenUi
import kotlinx.coroutines.flow.FlowCollector

internal class DataPrefetchFragment : Fragment(R.layout.metamap_fragment_data_prefetch),
    SdkKoinComponent, ScreenUi {

    private val binding by viewBinding(MetamapFragmentDataPrefetchBinding::bind)
    /**
     * The saved state is seeded from the host activity's intent extras, or from an empty bundle
     * when the intent has none.
     */
    private val viewModel: DataPrefetchVm by stateViewModel(
        state = { requireActivity().intent.extras ?: Bundle() }
    )
    private val verificationActivity by lazy {
        // This is null when a different activity hosts the fragment, and the Ready state then does
        // nothing.
        activity as? VerificationActivity
    }
    /**
     * initToolbar supplies this, so it may still be null when states arrive, and every use is
     * null-safe.
     */
    private var toolbar: MetamapToolbar? = null
    private var loadingTimer: CountDownTimer? = null

    override fun initToolbar(metamapToolbar: MetamapToolbar) {
        toolbar = metamapToolbar
        metamapToolbar.setCloseImageVisible(true)
        // The logo shimmers only while the error component is not visible.
        metamapToolbar.setLogoShimmeringVisible(!binding.errorComponent.root.isVisible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs before the layout is inflated, so the language is applied first. A null
        // config or language leaves the locale untouched.
        viewModel.config?.let {
            it.language?.let { lang ->
                LocaleManager.setLanguage(requireContext(), lang.id)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeVerificationDataState()
    }

    private fun observeVerificationDataState() {
        // Collection is bound to the view lifecycle, so binding accesses inside the collector
        // happen only while the view exists.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.state.collect(object : FlowCollector<PrefetchState> {
                suspend fun handleState(state: PrefetchState) {
                    when (state) {
                        is PrefetchState.Loading, is PrefetchState.Data -> {
                            startLoading()
                            // Invisible keeps the error component's layout space, and it also
                            // hides any error left over from a previous attempt.
                            binding.errorComponent.root.isInvisible = true
                        }
                        is PrefetchState.Error -> {
                            stopLoading()
                            showError(state)
                        }
                        is PrefetchState.Ready -> {
                            val activity = verificationActivity ?: return
                            val nav = activity.navigation ?: return

                            toolbar?.setLogoShimmeringVisible(false)
                            nav.onDataPrefetched()
                            // With no connection-data destination, the flow goes straight to the
                            // final screen.
                            val destination = nav.connectionDataDestination()
                            if (destination != null) {
                                nav.navigateTo(destination)
                            } else {
                                nav.showFinalScreen()
                            }
                            stopLoading()
                        }
                    }
                }

                override suspend fun emit(value: PrefetchState) {
                    handleState(value)
                }
            })
        }
    }

    private fun startLoading() {
        loadingTimer?.cancel()
        // Loading and Data both call this, so back-to-back emissions replace the timer instead of
        // stacking a second one. For example, Loading followed by Data cancels the first timer and
        // starts a fresh 2.5-second countdown.
        loadingTimer = InfoToggleTimer(2500, 1000, this).also { it.start() }

        toolbar?.setLogoShimmeringVisible(true)
        binding.apply {
            titleShimmer.startShimmer()
            subtitleShimmer.startShimmer()
            bodyShimmer.startShimmer()
            buttonShimmer.startShimmer()
            footerShimmer.startShimmer()
        }
    }

    private fun stopLoading() {
        binding.connectionSlowInfoTV.isVisible = false
        binding.loadingInfoTV.isVisible = false

        loadingTimer?.cancel()

        toolbar?.setLogoShimmeringVisible(false)
        binding.apply {
            titleShimmer.stopShimmer()
            subtitleShimmer.stopShimmer()
            bodyShimmer.stopShimmer()
            buttonShimmer.stopShimmer()
            footerShimmer.stopShimmer()
        }
    }

    private fun showError(error: PrefetchState.Error) {
        val mediaError = error.error
        binding.errorComponent.apply {
            title.text = getString(mediaError.titleRes)
            // The error code is appended in parentheses: code 42 gives "message (42)", and a null
            // code appends nothing.
            message.text = getString(mediaError.messageRes) +
                    (mediaError.errorCode?.let { " ($it)" } ?: "")
            description.text = getString(mediaError.descriptionRes)
            icon.setImageResource(mediaError.iconRes)
            root.isVisible = true
            // The title acts as the action button. CLOSE finishes the activity, and any other
            // action asks the view model to load the flow data again.
            title.setOnClickListener {
                when (mediaError.action) {
                    VerificationErrorAction.CLOSE -> requireActivity().finish()
                    else -> viewModel.loadFlowData()
                }
            }
        }
    }

    private fun crossfadeTextViews(fadeIn: TextView, fadeOut: TextView) {
        val translation = requireContext().resources.getDimension(R.dimen._45sdp)

        // The outgoing text slides up by the dimension while fading out over 700 ms, then is
        // reset.
        fadeOut.animate().translationY(-translation).alpha(0f)
            .setDuration(700).setInterpolator(FastOutSlowInInterpolator())
            .withEndAction { resetTextView(fadeOut) }
            .start()

        // The incoming text starts one translation below its resting place, fully transparent,
        // then slides up and fades in.
        fadeIn.translationY = translation
        fadeIn.alpha = 0f
        fadeIn.isVisible = true
        fadeIn.animate().translationY(0f)
            .setInterpolator(FastOutSlowInInterpolator()).alpha(1f)
            .setDuration(700)
            .start()
    }

    private fun resetTextView(tv: TextView) {
        tv.translationY = 0f
        // After the reset the view is gone and at zero offset, which is how the next timer finish
        // tells which hint is showing.
        tv.isGone = true
    }

    // Alternates the loading and slow-connection hints while data is being fetched.
    class InfoToggleTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val fragment: DataPrefetchFragment
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Ticks are ignored, because only the end of each 2.5-second countdown triggers a swap.
         */
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // Once the fragment is detached, the timer stops instead of touching the binding.
            if (!fragment.isAdded) {
                fragment.loadingTimer?.cancel()
                return
            }
            // The visible hint fades out and the other fades in. If loadingInfoTV is not visible,
            // it is the one faded in.
            if (fragment.binding.loadingInfoTV.isVisible) {
                fragment.crossfadeTextViews(
                    fragment.binding.connectionSlowInfoTV,
                    fragment.binding.loadingInfoTV
                )
            } else {
                fragment.crossfadeTextViews(
                    fragment.binding.loadingInfoTV,
                    fragment.binding.connectionSlowInfoTV
                )
            }

            // Restarting the same timer schedules the next swap 2.5 seconds later, so the hints
            // keep alternating until stopLoading or startLoading cancels it.
            fragment.loadingTimer?.start()
        }
    }
}
