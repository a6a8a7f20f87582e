/*
 * Gathers resource ids into one object of constants, so screens and navigation code read each id
 * through a single name that mirrors its R.id entry. The values are the generated integers
 * themselves, taken at compile time, so nothing here is resolved while the app runs and there is
 * no state or call order to keep.
 */
package caldebex.module.iovation.private_

/**
 * The navigation action ids (one per screen, see MetamapNavGraph) and the view ids that code
 * looks up by these names; each copies the same-named R.id entry.
 */
object ViewIdRes {
    /**
     * A missing or renamed R.id entry makes this line fail to compile, so a layout change shows up
     * here rather than as a failed lookup at runtime.
     */
    const val ivActionPrimary = R.id.ivActionPrimary
    const val ivDocumentUpload = R.id.ivDocumentUpload
    const val ivRecordingIndicator = R.id.ivRecordingIndicator
    const val ivRotateCameraCTA = R.id.ivRotateCameraCTA
    const val pvPreviewView = R.id.pvPreviewView
    const val recordButton = R.id.recordButton
    const val root = R.id.root
    const val rvvLivenessHint = R.id.rvvLivenessHint
    const val tvEsign = R.id.tvEsign
    const val tvMakeTwoCirclesWithNoseTxt = R.id.tvMakeTwoCirclesWithNoseTxt
    const val ivCancel = R.id.ivCancel
    const val llCTALayout = R.id.llCTALayout
    const val overlay = R.id.overlay
    /**
     * pvPreviewView and previewView are separate entries holding different ids; code that uses one
     * in place of the other finds another view or none.
     */
    const val previewView = R.id.previewView
    const val progressWithTime = R.id.progressWithTime
    const val textureView = R.id.textureView
    const val tvConsentText = R.id.tvConsentText
    const val tvMessage = R.id.tvMessage
    const val tvTitle = R.id.tvTitle
    // The code screens' views (PassCodeScreenBinding).
    const val btnActionPrimary = R.id.btnActionPrimary
    const val pbProgress = R.id.pbProgress
    const val pcvPassCode = R.id.pcvPassCode
    const val tvError = R.id.tvError
    const val tvResendTimer = R.id.tvResendTimer
    const val tvSubtitle = R.id.tvSubtitle
    /**
     * From here the names run in code-point order, where capitals sort before lowercase, which is
     * why toeTouchSign and topDivider follow toVoiceLivenessHint; keeping new actions in that
     * order makes them easy to find.
     */
    const val toAttemptExhausted = R.id.toAttemptExhausted
    const val toBaseError = R.id.toBaseError
    const val toCountryPick = R.id.toCountryPick
    const val toDocumentCamera = R.id.toDocumentCamera
    const val toDocumentUpload = R.id.toDocumentUpload
    const val toEmailSubmission = R.id.toEmailSubmission
    const val toEmailVerification = R.id.toEmailVerification
    const val toLiveness = R.id.toLiveness
    const val toLivenessPreview = R.id.toLivenessPreview
    const val toLocationFetchTimeOutError = R.id.toLocationFetchTimeOutError
    const val toPhoneInput = R.id.toPhoneInput
    const val toProofOfResidencyHint = R.id.toProofOfResidencyHint
    const val toRequiredDocuments = R.id.toRequiredDocuments
    const val toSelectCountry = R.id.toSelectCountry
    const val toSelectDocument = R.id.toSelectDocument
    const val toSelectPorType = R.id.toSelectPorType
    const val toSelfieHint = R.id.toSelfieHint
    const val toSelfiePreview = R.id.toSelfiePreview
    const val toSelfieUpload = R.id.toSelfieUpload
    const val toStateProvincePick = R.id.toStateProvincePick
    const val toVerificationSuccess = R.id.toVerificationSuccess
    const val toVerifyLocation = R.id.toVerifyLocation
    const val toVideoKYCCamera = R.id.toVideoKYCCamera
    const val toVideoKYCUpload = R.id.toVideoKYCUpload
    const val toVideoLivenessHint = R.id.toVideoLivenessHint
    const val toVoiceLiveness = R.id.toVoiceLiveness
    const val toVoiceLivenessHint = R.id.toVoiceLivenessHint
    const val toeTouchSign = R.id.toeTouchSign
    const val topDivider = R.id.topDivider
    const val voLiveness = R.id.voLiveness
    const val videoKYCConsentParent = R.id.videoKYCConsentParent
}
