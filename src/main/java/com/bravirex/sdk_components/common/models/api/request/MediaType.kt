/*
 * Maps each uploadable media kind to the input id it fills and the field name of its file part.
 */
package com.bravirex.sdk_components.common.models.api.request

import com.bravirex.sdk_components.common.models.clean.verification.InputIdType

/**
 * What a media upload is for: inputId is the input it fills, fieldName the name of the file part.
 */
enum class MediaType(val inputId: String, val fieldName: String) {
    DOCUMENT(InputIdType.DOCUMENT_PHOTO.value, "document"),
    CUSTOM_DOCUMENT(InputIdType.CUSTOM_DOCUMENT_PHOTO.value, "document"),
    SELFIE(InputIdType.SELFIE_PHOTO.value, "selfie"),
    /**
     * The three video kinds share fieldName "video" and both document kinds share "document", so
     * only inputId tells them apart.
     */
    SELFIE_VIDEO(InputIdType.SELFIE_VIDEO.value, "video"),
    VOICE_VIDEO(InputIdType.VOICE_VIDEO.value, "video"),
    VIDEO_AGREEMENT(InputIdType.VIDEO_AGREEMENT.value, "video"),
    E_SIGNATURE(InputIdType.E_SIGN.value, "signature"),
}
