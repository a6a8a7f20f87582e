/*
 * Lists every step error with its server code, texts, icon and follow-up action, and fromId
 * resolves a server code to an entry, falling back to OTHER. Most entries pass only a code, a
 * title and a message; everything else takes the defaults declared on the enum.
 */
package com.bravirex.sdk_components.common.models.clean

import com.bravirex.sdk_components.R
import com.bravirex.sdk_components.common.models.clean.VerificationErrorAction.BACK
import com.bravirex.sdk_components.common.models.clean.VerificationErrorAction.CLOSE
import com.bravirex.sdk_components.common.models.clean.VerificationErrorAction.RETRY

/**
 * Shared resources the entries reuse: WRONG as a generic title, TRY_AGAIN as a generic message and
 * as the default descriptionRes, and ICON as the default iconRes.
 */
private val WRONG = R.string.metamap_label_something_went_wrong
private val TRY_AGAIN = R.string.metamap_please_try_again
private val ICON = android.R.drawable.ic_dialog_alert

/**
 * Every error a step can end with. id is the error code the server sends (fromId looks it up); errorCode is the code shown to the user, description extra text after the message. It stays an
 * enum: ErrorScreenInputData parcels it by name.
 */
enum class MediaVerificationError(
    val id: String,
    val titleRes: Int,
    val messageRes: Int,
    val descriptionRes: Int = TRY_AGAIN,
    val action: VerificationErrorAction = BACK,
    val errorCode: String? = null,
    val primaryButtonLabel: Int = R.string.metamap_label_try_again,
    val iconRes: Int = ICON,
    val description: String = "",
) {
    /**
     * Fallback entry for unknown or null codes; it uses TRY_AGAIN as its message, and
     * descriptionRes defaults to the same string.
     */
    OTHER("other", WRONG, TRY_AGAIN),
    /**
     * Only this entry and SOCKET_ERROR offer RETRY. They and JSON_PARSE_EXCEPTION are the only
     * entries with an errorCode for the user; every other entry shows none.
     */
    SERVER_ERROR("server.error", R.string.metamap_label_server_error_title, R.string.metamap_label_server_error_description, action = RETRY, errorCode = "500"),
    SOCKET_ERROR("socket.error", R.string.metamap_label_no_internet_connection_title, R.string.metamap_check_your_internet, action = RETRY, errorCode = "S1"),
    /**
     * The only entry whose action is CLOSE.
     */
    JSON_PARSE_EXCEPTION("json.parse", WRONG, TRY_AGAIN, action = CLOSE, errorCode = "J1"),
    /**
     * INPUT_LOCKED and INPUT_SKIPPED carry the same generic texts as OTHER and differ from it only
     * by id.
     */
    INPUT_LOCKED("input.locked", WRONG, TRY_AGAIN),
    INPUT_SKIPPED("input.skipped", WRONG, TRY_AGAIN),
    /**
     * From here on each entry passes only id, title and message, so all of them get BACK, no
     * errorCode, TRY_AGAIN as descriptionRes, the try-again button label, ICON and an empty
     * description.
     */
    BITMAP_DECODING_ERROR("bitmap.decoding", R.string.metamap_label_selected_image_decoding_error, TRY_AGAIN),
    DOCUMENT_NO_FACE("document.noFace", R.string.metamap_label_document_noFace_error_title, R.string.metamap_label_document_noFace_error_description),
    DOCUMENT_PDF_TRANSFORMATION_FAILURE("document.pdfTransformation", R.string.metamap_label_pdf_transformation_failed, R.string.metamap_error_pdf_transformation),
    DOCUMENT_SMALL_IMAGE_SIZE("document.smallImage", R.string.metamap_error_too_small_image_title, R.string.metamap_label_small_image_error),
    DOCUMENT_PHOTO_DUPLICATE_INPUT("document.duplicateInput", R.string.metamap_error_heading_duplicate_document_upload_detected, R.string.metamap_document_error_message_duplicate_input),
    DOCUMENT_REUSE_TYPE_MISMATCH("document.reuse.typeMismatch", R.string.metamap_label_document_typeMismatch_error_title, R.string.metamap_label_document_typeMismatch_error_description),
    DOCUMENT_REUSE_COUNTRY_MISMATCH("document.reuse.countryMismatch", R.string.metamap_label_document_countryMismatch_error_title, R.string.metamap_reuse_document_incorrect_country_error_message),
    DOCUMENT_REUSE_SIDE_MISMATCH("document.reuse.sideMismatch", R.string.metamap_reuse_document_sidemismatch_error_heading, R.string.metamap_reuse_document_sidemismatch_error_message),
    /**
     * Reuses the type-mismatch texts, so the user sees the same screen as for
     * DOCUMENT_REUSE_TYPE_MISMATCH; only the id differs.
     */
    DOCUMENT_REUSE_SUBTYPE_MISMATCH("document.reuse.subtypeMismatch", R.string.metamap_label_document_typeMismatch_error_title, R.string.metamap_label_document_typeMismatch_error_description),
    SELFIE_PHOTO_NO_FACE("selfie.noFace", R.string.metamap_face_not_detected_selfie_error, R.string.metamap_face_not_detected_selfie_description),
    SELFIE_PHOTO_MULTIPLE_FACES("selfie.multipleFaces", R.string.metamap_multiple_faces_detected, R.string.metamap_multiple_face_description),
    SELFIE_PHOTO_MASK_DETECTED("selfie.maskDetected", R.string.metamap_error_title_biometric_mask_detected, R.string.metamap_error_desc_biometric_mask_detected),
    SELFIE_PHOTO_VALIDATION_ERROR("selfie.validation", WRONG, R.string.metamap_label_make_sure_face_is_visible),
    SELFIE_VIDEO_NO_FACE("selfieVideo.noFace", R.string.metamap_label_error_vl_noface, R.string.metamap_label_error_vl_noface_description),
    /**
     * Same texts as SELFIE_PHOTO_MULTIPLE_FACES, and the next entry matches
     * SELFIE_PHOTO_MASK_DETECTED, so the photo and video cases look alike but remain separate
     * codes.
     */
    SELFIE_VIDEO_MULTIPLE_FACES("selfieVideo.multipleFaces", R.string.metamap_multiple_faces_detected, R.string.metamap_multiple_face_description),
    SELFIE_VIDEO_MASK_DETECTED("selfieVideo.maskDetected", R.string.metamap_error_title_biometric_mask_detected, R.string.metamap_error_desc_biometric_mask_detected),
    EMAIL_WRONG_CONFIRMATION_CODE("email.wrongCode", R.string.metamap_error_title_wrong_email_confirmation_code, R.string.metamap_error_description_wrong_email_confirmation_code),
    EMAIL_CONFIRMATION_CODE_TOO_MANY_ATTEMPTS("email.tooManyAttempts", R.string.metamap_error_title_email_confirmation_code_too_many_attempts, R.string.metamap_error_description_email_confirmation_code_too_many_attempts),
    EMAIL_TOO_MANY_RESENDS("email.tooManyResends", R.string.metamap_error_title_too_many_resends, R.string.metamap_error_description_too_many_resends),
    INVALID_EMAIL("email.invalid", R.string.metamap_error_title_invalid_email, R.string.metamap_error_description_invalid_email),
    PHONE_INVALID_PHONE_NUMBER("phone.invalidNumber", R.string.metamap_error_invalid_phone_number, TRY_AGAIN),
    /**
     * Same title as PHONE_INVALID_PHONE_NUMBER; the phone tooManyAttempts and tooManyResends
     * entries below also share both of their texts.
     */
    PHONE_NOT_ENOUGH_PARAMS("phone.notEnoughParams", R.string.metamap_error_invalid_phone_number, TRY_AGAIN),
    PHONE_TOO_MANY_ATTEMPTS("phone.tooManyAttempts", R.string.metamap_label_sms_check_noattemps, R.string.metamap_label_sms_check_noattemps_subtitle),
    PHONE_TOO_MANY_RESENDS("phone.tooManyResends", R.string.metamap_label_sms_check_noattemps, R.string.metamap_label_sms_check_noattemps_subtitle),
    PHONE_WRONG_CODE("phone.wrongCode", R.string.metamap_lable_wrong_code, R.string.metamap_label_sms_check_code_incorrect),
    CONNECTION_DATA_VPN_DETECTED("connectionData.vpnDetected", R.string.metamap_label_vpn_title, R.string.metamap_label_vpn_description),
    /**
     * The semicolon ends the entry list before the companion object.
     */
    ;

    /**
     * fromId scans entries in declaration order for an exact, case-sensitive match:
     * fromId("phone.wrongCode") gives PHONE_WRONG_CODE, while fromId("Phone.wrongCode") or
     * fromId(null) gives OTHER.
     */
    companion object {
        /** The error with this server code, OTHER for an unknown or missing one. */
        fun fromId(id: String?): MediaVerificationError = entries.firstOrNull { it.id == id } ?: OTHER
    }
}
