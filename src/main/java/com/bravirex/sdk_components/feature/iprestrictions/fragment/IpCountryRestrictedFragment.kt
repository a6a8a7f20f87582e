/*
 * Shows a blocking screen for a country-restricted connection, and its behaviour depends on the
 * critical flag that createArgs puts in the arguments. When the flag is set, both the action
 * button and the back press cancel the verification. Otherwise the button opens the final screen
 * and back navigates to ExitFragment. While the view is started, the screen also watches the
 * verification inputs through RestrictionCollector, which leaves the screen once the restriction
 * is gone.
 */
package com.bravirex.sdk_components.feature.iprestrictions.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentIpCountryRestrictedBinding
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.NavigationDestination

internal class IpCountryRestrictedFragment : BaseVerificationFragment(
    R.layout.metamap_fragment_ip_country_restricted
) {

    /**
     * Binds the view that already exists through requireView, so the binding can only be used
     * between onViewCreated and the destruction of the view.
     */
    private val binding: MetamapFragmentIpCountryRestrictedBinding by viewBinding { fragment: Fragment ->
        MetamapFragmentIpCountryRestrictedBinding.bind(fragment.requireView())
    }

    override val screenName: String = "ipRestrictionError"

    /**
     * Read once, on first use; requireArguments throws if the fragment has no arguments, and a
     * missing key reads as false.
     */
    private val isCritical: Boolean by lazy { requireArguments().getBoolean(ARG_CRITICAL) }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        toolbar.setBackImageVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.errorComponent.run {
            icon.setImageResource(R.drawable.metamap_ic_country_restricted)
            title.setText(R.string.metamap_label_ip_title)
            description.setText(R.string.metamap_label_ip_description)
            actionButton.apply {
                text = getString(
                    if (isCritical) {
                        R.string.metamap_label_close
                    } else {
                        R.string.metamap_label_skip
                    }
                )
                setOnClickListener(::onActionClick)
            }
        }
        // Registered against viewLifecycleOwner, so the callback is removed together with the
        // view; because it is enabled, it replaces the default back behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isCritical) {
                        navigation.cancelVerification()
                    } else {
                        navigation.navigateTo(ExitFragment.create())
                    }
                }
            }
        )
        // launchWhenStarted suspends collection while the view is below STARTED, so the collector
        // does not navigate while the screen is in the background.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            verificationVm.inputsFlow.collect(RestrictionCollector(this@IpCountryRestrictedFragment))
        }
    }

    private fun onActionClick(v: View) {
        if (isCritical) {
            navigation.cancelVerification()
        } else {
            navigation.showFinalScreen()
        }
    }

    companion object {
        const val ARG_CRITICAL = "ARG_CRITICAL"

        fun createArgs(isCritical: Boolean): NavigationDestination =
            NavigationDestination(
                R.id.toIpCountryRestricted,
                Bundle().apply { putBoolean(ARG_CRITICAL, isCritical) }
            )

    }

}
