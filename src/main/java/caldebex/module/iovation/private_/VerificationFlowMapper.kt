package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.common.models.clean.verification.BiometryUpload
import com.bravirex.sdk_components.common.models.clean.verification.ConsentVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.DocumentVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.EmailVerification
import com.bravirex.sdk_components.common.models.clean.verification.InputIdType
import com.bravirex.sdk_components.common.models.clean.verification.SmsUpload
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.VerificationPatterns
import com.bravirex.sdk_components.common.models.socket.response.join_room.VerificationFlowResponse

fun VerificationFlowResponse.toVerificationFlow(json: JsonCodec): VerificationFlow {
    // Missing response fields fall back to "NONE", false or an empty list. IP validation stays
    // null when absent.
    return VerificationFlow(
        this.d() ?: "NONE",
        this.h() ?: "NONE",
        this.buildVerificationSteps(json),
        this.b() ?: false,
        this.i(),
        this.j() ?: emptyList(),
        this.g(),
        this.e()?.let { IpValidationMapper.map(it) },
        VerificationPatterns(
            this.l()?.b() ?: false,
            this.l()?.c() ?: false
        )
    )
}

private fun VerificationFlowResponse.buildVerificationSteps(uo: JsonCodec): List<FlowStep> {
    val steps = mutableListOf<FlowStep>()
    val flowInput = this.l()

    // Steps are added in display order, with the leading step first and the trailing step last.
    // The leading step needs both the flag and a non-null f().
    if (flowInput?.g() == true && this.f() != null) {
        steps.add(LeadingStepMapper.map(this.f()))
    }

    // Document photos
    val documentsSpecs = DocumentGroupResolver.resolve(this, uo)
    documentsSpecs.forEachIndexed { idx, docSpec ->
        val isCustom = docSpec.all { it is CustomDoc }
        val type = if (isCustom) InputIdType.CUSTOM_DOCUMENT_PHOTO else InputIdType.DOCUMENT_PHOTO
        // Only non-custom documents can be skipped, and only when k() contains
        // can-skip-document-verification.
        val canSkip = this.k()?.contains("can-skip-document-verification") == true && !isCustom

        steps.add(
            DocumentVerificationStep(
                docSpec,
                idx,
                canSkip,
                type.f()
            )
        )
    }

    // Biometry
    when (flowInput?.a()) {
        "selfie" -> steps.add(BiometryUpload(BiometryType.SELFIE, InputIdType.SELFIE_PHOTO.f()))
        "voice+liveness" -> {
            // This mode adds two steps, voice before selfie video. An unknown or null mode adds no
            // biometry step.
            steps.add(BiometryUpload(BiometryType.VOICE_LIVENESS, InputIdType.VOICE_VIDEO.f()))
            steps.add(BiometryUpload(BiometryType.SELFIE_VIDEO, InputIdType.SELFIE_VIDEO.f()))
        }
        "liveness" -> steps.add(BiometryUpload(BiometryType.SELFIE_VIDEO, InputIdType.SELFIE_VIDEO.f()))
    }

    // SMS
    when (flowInput?.f()) {
        "sms" -> steps.add(SmsUpload(false))
        "sms+optional" -> steps.add(SmsUpload(true))
    }

    // Email
    val emailMode = flowInput?.e()
    // A null flow input or null mode is not "none", so the email step is still added, and as not
    // optional.
    if (emailMode != "none") {
        steps.add(
            EmailVerification(
                emailMode == "optional",
                5,
                30_000
            )
        )
    }

    // Electronic signature
    if (flowInput?.d() == true) {
        // The flag alone is not enough: without a c() request no signature step is added.
        c()?.let { esRequest ->
            val step = esRequest.toVerificationStep()
            steps.add(step)
        }
    }

    // Consent forms
    val consentForced = flowInput?.b() == true
    // Forced consent adds the step even when c() is not true.
    if (consentForced || flowInput?.c() == true) {
        steps.add(ConsentVerificationStep(consentForced))
    }

    if (flowInput?.h() == true && this.n() != null) {
        steps.add(TrailingStepMapper.map(this.n()))
    }

    return steps
}
