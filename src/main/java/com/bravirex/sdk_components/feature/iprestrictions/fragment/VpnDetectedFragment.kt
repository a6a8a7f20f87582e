/*
 * Shows the screen reached when a VPN is detected, in a critical or non-critical mode passed as a
 * boolean in the navigation bundle that create builds. In onViewCreated the buttons are wired:
 * exit and the system back press both go to the exit screen, continue goes to the final screen,
 * and try again asks the view model to retry. The view model's state flow is then collected by
 * VpnDetectedStateCollector, which reads this fragment's binding, isCritical and navigation, so
 * those need at least internal visibility.
 */
package com.bravirex.sdk_components.feature.iprestrictions.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentVpnDetectedBinding
import com.bravirex.sdk_components.featue_common.navigation.MetamapNavigation
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.feature.iprestrictions.VpnDetectedVM
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.NavigationDestination

internal class VpnDetectedFragment : BaseVerificationFragment(R.layout.metamap_fragment_vpn_detected) {

    override val screenName: String get() = "vpnDetectedError"

    internal val binding: MetamapFragmentVpnDetectedBinding by viewBinding(MetamapFragmentVpnDetectedBinding::bind)

    /**
     * Read once, lazily, from the arguments; requireArguments throws if the fragment has no
     * arguments bundle, and a bundle without the key reads as false.
     */
    internal val isCritical: Boolean by lazy {
        requireArguments().getBoolean(ARG_CRITICAL)
    }

    private val viewModel: VpnDetectedVM by viewModel()

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        // The back arrow is hidden because back presses are routed to the exit screen by the
        // callback below.
        toolbar.setBackImageVisible(false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Only one of the exit and continue buttons shows: exit when critical, continue to the final screen otherwise.
        binding.exitButton.apply {
            isVisible = isCritical
            setOnClickListener { navigation.navigateTo(ExitFragment.create()) }
        }
        // The callback is tied to the view lifecycle, so it is removed with the view; while
        // registered it replaces the default back navigation in both modes.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigation.navigateTo(ExitFragment.create())
                }
            },
        )
        binding.continueButton.apply {
            isVisible = !isCritical
            setOnClickListener { navigation.showFinalScreen() }
        }
        binding.tryAgainButton.setOnClickListener {
            viewModel.tryAgain()
        }

        // launchWhenStarted suspends collection while the view lifecycle is below STARTED and
        // resumes it afterwards.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.stateFlow.collect(VpnDetectedStateCollector(this@VpnDetectedFragment))
        }
    }

    companion object {
        const val ARG_CRITICAL = "ARG_CRITICAL"

        /**
         * Builds the navigation target for this screen, carrying the flag that decides whether the
         * user can continue or only exit.
         */
        fun create(isCritical: Boolean): NavigationDestination {
            return NavigationDestination(
                R.id.toVpnDetected,
                Bundle().apply { putBoolean(ARG_CRITICAL, isCritical) }
            )
        }
    }
}
