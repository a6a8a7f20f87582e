/*
 * Applies each view state from VpnDetectedVM to the fragment's views. Loading disables the
 * continue and exit buttons, hides try again and shows the progress bar. Loaded with a
 * VPN-detected error restores the buttons from the fragment's critical flag and shows try again by
 * the remaining retry count; any other error, or none, sends the user back.
 */
package com.bravirex.sdk_components.feature.iprestrictions.fragment

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.ErrorDetails
import com.bravirex.sdk_components.feature.iprestrictions.VpnDetectedVM
import kotlinx.coroutines.flow.FlowCollector

internal class VpnDetectedStateCollector(
    private val fragment: VpnDetectedFragment,
) : FlowCollector<VpnDetectedVM.ViewState> {

    override suspend fun emit(state: VpnDetectedVM.ViewState) {
        when (state) {
            is VpnDetectedVM.ViewState.Loading -> {
                // Buttons keep their visibility but are disabled, so their click listeners cannot
                // fire until a Loaded state re-enables them.
                fragment.binding.continueButton.isEnabled = false
                fragment.binding.exitButton.isEnabled = false
                fragment.binding.tryAgainButton.isGone = true
                fragment.binding.progressBar.isVisible = true
            }
            is VpnDetectedVM.ViewState.Loaded -> {
                // The safe call makes a null error take the else branch too, so a Loaded state
                // without an error goes back.
                when (state.error?.mediaError) {
                    MediaVerificationError.CONNECTION_DATA_VPN_DETECTED -> {
                        // Details are read as restriction details for this error to get the retry
                        // count, e.g. a count of 2 shows try again and 0 hides it.
                        val details = state.error?.details as ErrorDetails.RestrictionErrorDetails
                        fragment.binding.exitButton.apply {
                            isEnabled = true
                            isVisible = fragment.isCritical
                        }
                        fragment.binding.continueButton.apply {
                            isEnabled = true
                            isVisible = !fragment.isCritical
                        }
                        // Retrying is only offered while attempts remain
                        fragment.binding.tryAgainButton.isVisible = details.retryCount > 0
                        fragment.binding.progressBar.isGone = true
                    }
                    else -> {
                        fragment.navigation.goBack()
                    }
                }
            }
        }
    }
}
