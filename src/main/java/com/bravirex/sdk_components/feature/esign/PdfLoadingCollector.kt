/*
 * Turns ESignVM download states into changes on a SignDocFragment. The spinner shows while loading
 * and hides on success or failure, and a success passes the PDF path to the fragment to render.
 * Other states are ignored.
 */
package com.bravirex.sdk_components.feature.esign

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class PdfLoadingCollector(
    private val fragment: SignDocFragment
) : FlowCollector<ESignVM.ESignState> {
    override suspend fun emit(value: ESignVM.ESignState) {
        handleState(value)
    }

    private fun handleState(state: ESignVM.ESignState) {
        val binding = fragment.binding
        when (state) {
            is ESignVM.ESignState.Loading -> {
                binding.pbPdfLoading.visibility = View.VISIBLE
            }

            is ESignVM.ESignState.Success -> {
                binding.pbPdfLoading.visibility = View.GONE
                // Success is the only state that starts rendering. Failed just hides the spinner.
                fragment.setUpRecyclerView(state.pdfPath)
            }

            is ESignVM.ESignState.Failed -> {
                binding.pbPdfLoading.visibility = View.GONE
            }

            else -> {}
        }
    }
}
