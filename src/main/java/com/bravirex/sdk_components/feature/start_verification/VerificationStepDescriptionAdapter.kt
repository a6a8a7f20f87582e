/*
 * Turns a verification flow into a RecyclerView list of step descriptions and picks the item
 * layout size from how many items there are. The description list is built once, on first access.
 * Steps are walked in flow order, and a step is kept only if it passes three checks. Its class
 * must not already be listed, except for web steps. VerificationStepUtils must not report it as
 * excluded by excludingFlowList. It must not be hidden.
 */
package com.bravirex.sdk_components.feature.start_verification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import caldebex.module.iovation.private_.R
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import caldebex.module.iovation.private_.VerificationStep
import caldebex.module.iovation.private_.VerificationStepUtils
import caldebex.module.iovation.private_.StepDescription
import caldebex.module.iovation.private_.StepDescriptionViewHolder

class VerificationStepDescriptionAdapter(
    verificationFlow: VerificationFlow,
    private val excludingFlowList: List<Class<out VerificationStep>>
) : RecyclerView.Adapter<StepDescriptionViewHolder>() {

    private val stepsDescription by lazy {
        val filteredSteps = arrayListOf<StepDescription>()
        verificationFlow.steps.forEach { step ->
            // Steps of the same type are shown once; web steps are always listed separately
            val isListed = filteredSteps.any { stepDescription ->
                (stepDescription.step::class == step::class && step::class != WebVerificationStep::class)
            }
            val isExcluded =
                VerificationStepUtils.isExcluded(verificationStep = step, excludingFlowList)
            if (!isListed && !isExcluded && !step.isHidden) {
                filteredSteps.add(StepDescription.from(step))
            }
        }
        filteredSteps
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StepDescriptionViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // The layout depends on the total count, so every row shares one size: big for 1 item, mid
        // for 2 or 3, small for 4 or more.
        val layoutRes = when (itemCount) {
            1 -> R.layout.metamap_item_verification_preview_big
            2, 3 -> R.layout.metamap_item_verification_preview_mid
            else -> R.layout.metamap_item_verification_preview_small
        }
        val view = inflater.inflate(
            layoutRes,
            viewGroup,
            false
        )

        return StepDescriptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: StepDescriptionViewHolder, position: Int) {
        holder.bind(stepsDescription[position])
    }

    /**
     * Reading the count builds the lazy description list if it has not been built yet.
     */
    override fun getItemCount() = stepsDescription.size
}
