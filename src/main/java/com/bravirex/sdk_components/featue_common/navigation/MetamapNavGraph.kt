package com.bravirex.sdk_components.featue_common.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bravirex.metamap_sdk.R

/**
 * The navigation graph of VerificationActivity: its start screen and, for each navigation action,
 * the screen it opens. Screens are named by class, as a navigation resource names them, and built
 * through the fragment manager's factory.
 */
internal object MetamapNavGraph {

    const val START_DESTINATION = "com.bravirex.sdk_components.feature.prefetch.DataPrefetchFragment"

    private const val COMMON = "com.bravirex.sdk_components.featue_common.ui"
    private const val FEATURE = "com.bravirex.sdk_components.feature"

    private val destinations = mapOf(
        R.id.toAttemptExhausted to "$COMMON.common.AttemptsExhaustedFragment",
        R.id.toBaseError to "$COMMON.error.BaseErrorFragment",
        R.id.toCountryPick to "$COMMON.country_picker.CountryPickFragment",
        R.id.toExit to "$COMMON.common.ExitFragment",
        R.id.toPermissionDenialInfo to "$COMMON.permission_denial.PermissionDenialInfoFragment",
        R.id.toStateProvincePick to "$COMMON.country_picker.StateProvincePickFragment",
        R.id.toVerificationSuccess to "$COMMON.common.VerificationSuccessFragment",
        R.id.toVideoUpload to "$COMMON.liveness.VideoUploadFragment",
        R.id.toCpfEntry to "$FEATURE.document.fragment.CpfEntryFragment",
        R.id.toDocumentCamera to "$FEATURE.document.fragment.DocumentCameraFragment",
        R.id.toDocumentConsent to "$FEATURE.document.fragment.DocumentConsentFragment",
        R.id.toDocumentHint to "$FEATURE.document.doc_hint.DocumentHintFragment",
        R.id.toDocumentPreview to "$FEATURE.document.fragment.DocumentPreviewFragment",
        R.id.toDocumentUpload to "$FEATURE.document.fragment.DocumentUploadFragment",
        R.id.toProofOfResidencyHint to "$FEATURE.document.fragment.ProofOfResidenceHintFragment",
        R.id.toRequiredDocuments to "$FEATURE.document.required_doc.RequiredDocumentsFragment",
        R.id.toSelectCountry to "$FEATURE.document.fragment.SelectCountryFragment",
        R.id.toSelectDocument to "$FEATURE.document.fragment.SelectDocumentFragment",
        R.id.toSelectPorType to "$FEATURE.document.fragment.SelectPorTypeFragment",
        R.id.toEmailSubmission to "$FEATURE.email.email_submission.EmailSubmissionFragment",
        R.id.toEmailVerification to "$FEATURE.email.email_validation.EmailVerificationFragment",
        R.id.toESignHost to "$FEATURE.esign.ESignHostFragment",
        R.id.toeTouchSign to "$FEATURE.esign.ESignatureTouchSignFragment",
        R.id.toIpCountryRestricted to "$FEATURE.iprestrictions.fragment.IpCountryRestrictedFragment",
        R.id.toVpnDetected to "$FEATURE.iprestrictions.fragment.VpnDetectedFragment",
        R.id.toLanguageSelect to "$FEATURE.start_verification.LanguageSelectFragment",
        R.id.toLiveness to "$FEATURE.liveness.VideoLivenessFragment",
        R.id.toLivenessPreview to "$FEATURE.liveness.VideoLivenessPreviewFragment",
        R.id.toVideoLivenessHint to "$FEATURE.liveness.VideoLivenessHintFragment",
        R.id.toLocationFetchTimeOutError to "$FEATURE.location.fragment.LocationFetchTimeOutErrorFragment",
        R.id.toVerifyLocation to "$FEATURE.location.fragment.VerifyLocationFragment",
        R.id.toPhoneInput to "$FEATURE.phonevalidation.fragment.PhoneInputFragment",
        R.id.toSmsInput to "$FEATURE.phonevalidation.fragment.SmsInputFragment",
        R.id.toSelfieCamera to "$FEATURE.selfie.SelfieCameraFragment",
        R.id.toSelfieHint to "$FEATURE.selfie.SelfieHintFragment",
        R.id.toSelfiePreview to "$FEATURE.selfie.SelfiePreviewFragment",
        R.id.toSelfieUpload to "$FEATURE.selfie.SelfieUploadFragment",
        R.id.videoKYCRationaleFragment to "$FEATURE.videokyc.fragment.VideoKYCRationaleFragment",
        R.id.toVideoKYCCamera to "$FEATURE.videokyc.fragment.VideoKYCCameraFragment",
        R.id.toVideoKYCPreview to "$FEATURE.videokyc.fragment.VideoKYCPreviewFragment",
        R.id.toVideoKYCUpload to "$FEATURE.videokyc.fragment.VideoKYCUploadFragment",
        R.id.toVoiceLiveness to "$FEATURE.voice_liveness.VoiceLivenessFragment",
        R.id.toVoiceLivenessHint to "$FEATURE.voice_liveness.VoiceLivenessHintFragment",
        R.id.toWebVerification to "$FEATURE.webcontainer.WebVerificationFragment",
    )

    fun destinationOf(actionId: Int): String =
        requireNotNull(destinations[actionId]) { "No screen for navigation action $actionId" }

    fun instantiate(fragmentManager: FragmentManager, className: String): Fragment =
        fragmentManager.fragmentFactory.instantiate(javaClass.classLoader!!, className)
}
