/*
 * The phone ownership step; its id is always the phone input id, whether optional or not.
 */
package com.bravirex.sdk_components.common.models.clean.verification

import caldebex.module.iovation.private_.VerificationStep
import kotlinx.parcelize.Parcelize

@Parcelize
data class SmsUpload(val isOptional: Boolean) : VerificationStep() {
    override val id: String get() = InputIdType.PHONE.value
}
