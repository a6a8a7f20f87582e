/*
 * The electronic signature step: the documents to read and sign, and whether a touch signature is
 * required.
 */
package com.bravirex.sdk_components.common.models.clean.verification

import caldebex.module.iovation.private_.VerificationStep
import kotlinx.parcelize.Parcelize

@Parcelize
data class ESignVerificationStep(
    val documents: List<DocToSign>,
    val touchSignRequired: Boolean,
) : VerificationStep() {
    override val id: String get() = InputIdType.E_SIGN.value
}
