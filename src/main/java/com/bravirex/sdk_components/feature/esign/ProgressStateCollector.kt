/*
 * Mirrors ESignVM submit states in the fragment's progress bar: shown while loading, hidden on
 * completion or error. On completion it also records a processed-step analytics event with the
 * view model's step count. Any other state changes nothing.
 */
package com.bravirex.sdk_components.feature.esign

import android.view.View
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ProcessedState
import caldebex.module.iovation.private_.StepStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ProgressStateCollector(
    private val fragment: SignDocFragment
) : FlowCollector<ESignVM.ESignState> {
    override suspend fun emit(value: ESignVM.ESignState) {
        handleProgress(value)
    }

    private fun handleProgress(state: ESignVM.ESignState) {
        val binding = fragment.binding
        when (state) {
            is ESignVM.ESignState.Loading -> {
                binding.pbProgress.visibility = View.VISIBLE
            }

            is ESignVM.ESignState.Completed -> {
                binding.pbProgress.visibility = View.GONE
                // Only Completed tracks an event, so an Error leaves no record here.
                Analytics.track(
                    StepStateEvent(ProcessedState(), fragment.viewModel.stepCount)
                )
            }

            is ESignVM.ESignState.Error -> {
                binding.pbProgress.visibility = View.GONE
            }

            else -> {}
        }
    }
}
