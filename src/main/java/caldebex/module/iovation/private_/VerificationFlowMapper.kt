/*
 * Maps a VerificationFlowResponse from the join-room socket payload into the VerificationFlow
 * model and fills defaults for absent fields. buildVerificationSteps reads the response's settings
 * and appends steps in a fixed sequence: a location step, one document step per resolved document
 * group, biometry, SMS, email, electronic signature, consent, and a video-agreement step. Because
 * the list is never sorted, moving a block changes the order in which steps appear.
 * VerificationFlowMapper exposes the same conversion through an object call.
 */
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
import kotlinx.serialization.json.Json

/**
 * A null id or name becomes the literal "NONE", a null gallery flag becomes false, and null
 * countries become an empty list. poweredByUrl and businessName pass through possibly null, and
 * ipValidation is mapped only when present. Missing settings make both credit-check patterns
 * false.
 */
fun VerificationFlowResponse.toVerificationFlow(json: Json): VerificationFlow {
    return VerificationFlow(
        this.id ?: "NONE",
        this.name ?: "NONE",
        this.buildVerificationSteps(json),
        this.isGalleryEnabled ?: false,
        this.poweredByUrl,
        this.supportedCountries ?: emptyList(),
        this.businessName,
        this.ipValidation?.let { IpValidationMapper.map(it) },
        VerificationPatterns(
            this.settings?.brazilianCreditCheck ?: false,
            this.settings?.colombianCreditCheck ?: false
        )
    )
}

private fun VerificationFlowResponse.buildVerificationSteps(json: Json): List<VerificationStep> {
    val steps = mutableListOf<VerificationStep>()
    // settings may be null, and every check below uses safe calls. Such a response still gets its
    // document steps, plus one required email step, because a null email mode is not "none".
    val flowInput = this.settings

    // Steps are added in display order, with the leading step first and the trailing step last.
    // The leading step needs both the flag and a non-null location.
    if (flowInput?.location == true && this.location != null) {
        steps.add(LeadingStepMapper.map(this.location))
    }

    // Document photos
    val documentsSpecs = DocumentGroupResolver.resolve(this, json)
    // idx is the group's position among document groups only and does not count the steps already
    // added.
    documentsSpecs.forEachIndexed { idx, docSpec ->
        val isCustom = docSpec.all { it is CustomDoc }
        val type = if (isCustom) InputIdType.CUSTOM_DOCUMENT_PHOTO else InputIdType.DOCUMENT_PHOTO
        // Only non-custom documents can be skipped, and only when flags contains
        // can-skip-document-verification.
        val canSkip = this.flags?.contains("can-skip-document-verification") == true && !isCustom

        steps.add(
            DocumentVerificationStep(
                docSpec,
                idx,
                canSkip,
                type.value
            )
        )
    }

    // Biometry
    when (flowInput?.biometrics) {
        "selfie" -> steps.add(BiometryUpload(BiometryType.SELFIE, InputIdType.SELFIE_PHOTO.value))
        "voice+liveness" -> {
            // "voice+liveness" appends two steps, the voice step before the selfie video. A null
            // or unrecognized biometrics value appends no biometry step.
            steps.add(BiometryUpload(BiometryType.VOICE_LIVENESS, InputIdType.VOICE_VIDEO.value))
            steps.add(BiometryUpload(BiometryType.SELFIE_VIDEO, InputIdType.SELFIE_VIDEO.value))
        }
        "liveness" -> steps.add(BiometryUpload(BiometryType.SELFIE_VIDEO, InputIdType.SELFIE_VIDEO.value))
    }

    // SMS
    when (flowInput?.phone) {
        "sms" -> steps.add(SmsUpload(false))
        "sms+optional" -> steps.add(SmsUpload(true))
    }

    // Email
    val emailMode = flowInput?.email
    // Only the exact string "none" skips email. A null or unknown mode adds the step as required,
    // and "optional" alone makes it optional.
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
    if (flowInput?.electronicSignature == true) {
        // The flag alone is not enough: without an electronicSignature request no signature step is added.
        electronicSignature?.let { esRequest ->
            val step = esRequest.toVerificationStep()
            // toVerificationStep can yield null, and then no signature step is added.
            step?.let(steps::add)
        }
    }

    // Consent forms
    val consentForced = flowInput?.brazilianCreditCheck == true
    // Forced consent adds the step even when colombianCreditCheck is not true.
    if (consentForced || flowInput?.colombianCreditCheck == true) {
        // The step carries the brazilian flag. For example, brazilian false with colombian true
        // gives ConsentVerificationStep(false), and brazilian true gives true whatever colombian
        // is.
        steps.add(ConsentVerificationStep(consentForced))
    }

    // Like the location step, this needs both the settings flag and a non-null videoAgreement, and
    // it is always appended last.
    if (flowInput?.videoAgreement == true && this.videoAgreement != null) {
        steps.add(TrailingStepMapper.map(this.videoAgreement))
    }

    return steps
}

internal object VerificationFlowMapper {
    /**
     * Gives the same result as the extension, for callers that prefer an object method.
     */
    fun toVerificationFlow(response: VerificationFlowResponse, json: Json): VerificationFlow = response.toVerificationFlow(json)
}
