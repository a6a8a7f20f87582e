/*
 * Lists the server's input ids; step ids and VerificationType keys reuse these strings, so
 * renaming one changes which socket input a step or call matches.
 */
package com.bravirex.sdk_components.common.models.clean.verification

/**
 * The server's input ids of the steps.
 */
enum class InputIdType(val value: String) {
    DOCUMENT_PHOTO("document-photo"),
    CUSTOM_DOCUMENT_PHOTO("custom-document-photo"),
    SELFIE_PHOTO("selfie-photo"),
    SELFIE_VIDEO("selfie-video"),
    VOICE_VIDEO("voice-video"),
    PHONE("phone-ownership-validation"),
    EMAIL("email-ownership-validation"),
    E_SIGN("electronic-signature"),
    CONSENT("additional-consent"),
    LOCATION("geolocation-data"),
    VIDEO_AGREEMENT("video-agreement"),
    IDEMIA_WEB_CONFIG_ID("idemia-web-config"),
}
