/*
 * Turns verification steps into preview rows. StepDescription.from picks a string resource by step
 * type, or a text title for web steps. The view holder shows whichever of the two is present, and
 * VerificationStepUtils filters steps out by class.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravirex.sdk_components.common.models.clean.verification.BiometryUpload
import com.bravirex.sdk_components.common.models.clean.verification.DocumentVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.ESignVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.EmailVerification
import com.bravirex.sdk_components.common.models.clean.verification.LocationIntelligenceFlowData
import com.bravirex.sdk_components.common.models.clean.verification.SmsUpload
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep

/**
 * A row of the step preview: the step and its title, a string resource for the SDK's own steps or
 * the fetched translation for a web step (its id until that is fetched).
 */
class StepDescription(val step: VerificationStep, val titleRes: Int?, val title: String?) {
    companion object {
        fun from(step: VerificationStep): StepDescription {
            // Types are checked in order; a step matching none of them, web steps included, gets
            // no resource.
            val titleRes = when (step) {
                is DocumentVerificationStep -> R.string.metamap_label_document_step
                is BiometryUpload -> R.string.metamap_label_biometric_step
                is SmsUpload -> R.string.metamap_label_sms_check_action
                is EmailVerification -> R.string.metamap_label_email_validation_action
                is ESignVerificationStep -> R.string.metamap_label_signature_title
                is LocationIntelligenceFlowData -> R.string.metamap_label_location_validation_action
                else -> null
            }
            // Only web steps get a text title; other steps without a resource get null here and
            // fall back to their id when bound.
            return StepDescription(step, titleRes, (step as? WebVerificationStep)?.let { it.translation ?: it.id })
        }
    }
}

class StepDescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once when the holder is created, not on each bind.
     */
    private val title: TextView = view.findViewById(R.id.stepTitle)

    fun bind(description: StepDescription) {
        // setText returns Unit, so the elvis branch runs only when titleRes is null; it then shows
        // the text title, or failing that the step id.
        description.titleRes?.let(title::setText) ?: run { title.text = description.title ?: description.step.id }
    }
}

object VerificationStepUtils {
    /** A step is excluded when it is of one of the listed step classes. */
    fun isExcluded(verificationStep: VerificationStep, excludingFlowList: List<Class<out VerificationStep>>) =
        excludingFlowList.any { it.isInstance(verificationStep) }
}
