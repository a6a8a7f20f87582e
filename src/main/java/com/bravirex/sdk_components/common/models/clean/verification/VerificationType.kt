/*
 * Enum of what NetManager calls verify, each keyed by the socket input id it reports on; every key
 * except CONNECTION_DATA's reuses an InputIdType string, so the two enums stay in step.
 */
package com.bravirex.sdk_components.common.models.clean.verification

/**
 * What a NetManager call verifies; key is the id of the input that the socket reports on.
 */
enum class VerificationType(val key: String) {
    ADDITIONAL_CONSENT(InputIdType.CONSENT.value),
    CONNECTION_DATA("connection-data"),
    CUSTOM_DOCUMENT(InputIdType.CUSTOM_DOCUMENT_PHOTO.value),
    DOCUMENT(InputIdType.DOCUMENT_PHOTO.value),
    EMAIL_VERIFICATION(InputIdType.EMAIL.value),
    E_SIGN(InputIdType.E_SIGN.value),
    /**
     * Liveness is keyed by the selfie-video input, not by an id of its own.
     */
    LIVENESS(InputIdType.SELFIE_VIDEO.value),
    LOCATION(InputIdType.LOCATION.value),
    PHONE_VERIFICATION(InputIdType.PHONE.value),
    SELFIE(InputIdType.SELFIE_PHOTO.value),
    VIDEO_AGREEMENT(InputIdType.VIDEO_AGREEMENT.value),
    VOICE_LIVENESS(InputIdType.VOICE_VIDEO.value),
}
