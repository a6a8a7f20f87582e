/*
 * Stores reusage data in the shared PrefetchDataHolder and reads it back on every call, so inputs
 * count as reused only while that data is set and marked reusable.
 */
package com.bravirex.sdk_components.common.managers.reusage

import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.ReusageData
import caldebex.module.iovation.private_.VerificationStep

/**
 * Reusage: when the user's earlier verification may be reused, the inputs it carries over are
 * done already, so their steps are not run and their processed events are not acted on.
 */
internal class ReUsageManager(private val prefetchDataHolder: PrefetchDataHolder) {

    fun setReusageData(reusageData: ReusageData) {
        prefetchDataHolder.setReusageData(reusageData)
    }

    /**
     * Mutates the given list in place and returns that same list; e.g. with reused ids {"a"},
     * every step whose id is "a" is dropped.
     */
    fun applyReusage(steps: MutableList<VerificationStep>): List<VerificationStep> {
        val reused = reusedInputIds()
        steps.removeAll { it.id in reused }
        return steps
    }

    /**
     * Runs [body] unless [inputId] is one of the reused inputs.
     */
    fun process(inputId: String?, body: () -> Unit) {
        // A null inputId always runs body.
        if (inputId == null || inputId !in reusedInputIds()) body()
    }

    private fun reusedInputIds(): Set<String> =
        prefetchDataHolder.reusageData?.takeIf { it.isReusable }?.inputIds.orEmpty().toSet()
}
