/*
 * Enum of the three outcomes an error screen's button can trigger.
 */
package com.bravirex.sdk_components.common.models.clean

/**
 * What the error screen's button does: retry the step, go back, or close the verification.
 */
enum class VerificationErrorAction {
    RETRY,
    BACK,
    CLOSE,
}
