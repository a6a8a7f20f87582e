/*
 * A step served by a web page; verificationType falls back to id when it is not given, and
 * isHidden overrides the base step's flag, defaulting to visible.
 */
package com.bravirex.sdk_components.common.models.clean.verification

import caldebex.module.iovation.private_.VerificationStep
import kotlinx.parcelize.Parcelize

/**
 * A step run by a web page (web container). translationKey names the page's title translations;
 * translation is filled once they are fetched. permission is the device permission the page needs.
 */
@Parcelize
data class WebVerificationStep(
    override val id: String,
    val url: String,
    val translationKey: String,
    var translation: String? = null,
    override val isHidden: Boolean = false,
    val permission: WebPermission? = null,
    val verificationType: String = id,
) : VerificationStep() {
    /**
     * CAMERA is the only value; a null permission means the page asks for none.
     */
    enum class WebPermission { CAMERA }
}
