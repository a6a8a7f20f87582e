/*
 * Decodes the flow block of joinRoom.completed. Every field of the flow itself is optional, so an
 * empty object gives all nulls. documents keeps each group's entries as raw JsonElements, which
 * lets a group mix type strings with objects of the CustomDocumentResponse shape; in those objects
 * id is required, title falls back to the id, and the flags default to false.
 */
package com.bravirex.sdk_components.common.models.socket.response.join_room

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The merchant's flow as the socket sends it. documents holds the document groups: each entry a
 * document type ("national-id", "driving-license", "passport", "proof-of-residency") or a custom
 * document object. flags are switches such as "can-skip-document-verification".
 */
@Serializable
data class VerificationFlowResponse(
    val id: String? = null,
    val name: String? = null,
    val isGalleryEnabled: Boolean? = null,
    val poweredByUrl: String? = null,
    val supportedCountries: List<String>? = null,
    val businessName: String? = null,
    val ipValidation: IpValidationResponse? = null,
    val settings: FlowSettingsResponse? = null,
    val documents: List<List<JsonElement>>? = null,
    val flags: List<String>? = null,
    val location: LocationResponse? = null,
    val electronicSignature: ElectronicSignatureResponse? = null,
    val videoAgreement: VideoAgreementResponse? = null,
)

/**
 * A missing allowedRegions decodes to null, which is distinct from an empty list sent by the
 * server.
 */
@Serializable
data class IpValidationResponse(val allowedRegions: List<String>? = null)

/**
 * Which steps the flow has: biometrics "selfie" | "liveness" | "voice+liveness", phone "sms" |
 * "sms+optional", email "none" | "optional" | anything else for a required e-mail.
 */
@Serializable
data class FlowSettingsResponse(
    val biometrics: String? = null,
    val brazilianCreditCheck: Boolean? = null,
    val colombianCreditCheck: Boolean? = null,
    val electronicSignature: Boolean? = null,
    val email: String? = null,
    val phone: String? = null,
    val location: Boolean? = null,
    val videoAgreement: Boolean? = null,
)

/**
 * A custom document of a document group.
 */
@Serializable
data class CustomDocumentResponse(
    val id: String,
    val title: String = id,
    val urls: List<String> = emptyList(),
    val isSkippable: Boolean = false,
    val isMultiPage: Boolean = false,
    val pdfOnly: Boolean = false,
)

/**
 * All fields are optional here; LocationIntelligenceFlowData defaults timeoutSeconds to 30 and
 * isSkipRequired to false, whereas a missing value here is null.
 */
@Serializable
data class LocationResponse(
    val accuracy: Float? = null,
    val radius: Int? = null,
    val timeoutSeconds: Int? = null,
    val isSkipRequired: Boolean? = null,
)

/**
 * text is null when absent, while VideoKycFlowData needs a non-null text.
 */
@Serializable
data class VideoAgreementResponse(val text: String? = null)
