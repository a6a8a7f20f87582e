package com.bravirex.sdk_components.common.models.clean.verification

import caldebex.module.iovation.private_.VerificationStep
import com.bravirex.sdk_components.common.models.clean.Document
import kotlinx.parcelize.Parcelize

/**
 * One document group: the user uploads one of documents. stepIndex is the group's index, which
 * the server's document inputs carry as their group.
 */
@Parcelize
data class DocumentVerificationStep(
    val documents: List<Document>,
    val stepIndex: Int,
    val canSkip: Boolean,
    override val id: String,
) : VerificationStep()
