/*
 * Enum of the biometric capture kinds, each carrying the string used for it.
 */
package com.bravirex.sdk_components.common.models.clean.verification

/**
 * The biometric capture kinds; value is the name sent in analytics and arguments.
 */
enum class BiometryType(val value: String) {
    SELFIE("selfie"),
    SELFIE_VIDEO("selfie-video"),
    VOICE_LIVENESS("voice-liveness"),
}
