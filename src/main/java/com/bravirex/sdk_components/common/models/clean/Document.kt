/*
 * Models the uploadable document kinds as a sealed, parcelable hierarchy. Each subclass fixes its
 * id and whether it has a back side, while country and region stay mutable so they can be set
 * later. Only NationalId and CustomDoc override the extra fields or skip rules.
 */
package com.bravirex.sdk_components.common.models.clean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A document the user can upload. id is the document type the upload sends; country and region
 * (a US state or CA province) are set once the user picks them.
 */
sealed class Document : Parcelable {
    abstract val id: String
    /**
     * These are var, so setting them changes equals and hashCode of the data subclasses on the
     * same instance.
     */
    abstract var country: Country?
    abstract var region: String?
    abstract val hasBackSide: Boolean
    open val isMultiPage: Boolean get() = false
    open val overriddenFields: String? get() = null
    open val additionalFields: Map<String, String>? get() = null

    open fun canBeSkipped(): Boolean = false
}

@Parcelize
data class NationalId(
    override var country: Country? = null,
    val docType: String? = null,
    val docSubType: String? = null,
    val metadata: DocMetadata? = null,
    override var region: String? = null,
) : Document() {
    /**
     * Falls back to "national-id" when docType is null.
     */
    override val id: String get() = docType ?: "national-id"
    override val hasBackSide: Boolean get() = true
    /**
     * Builds only the pairs whose values exist; e.g. docSubType "x" with no cpf gives
     * {documentSubtype=x}, and when neither is set the result is null rather than an empty map.
     */
    override val additionalFields: Map<String, String>?
        get() = listOfNotNull(docSubType?.let { "documentSubtype" to it }, metadata?.cpf?.let { "cpf" to it })
            .toMap().ifEmpty { null }
}

@Parcelize
data class DrivingLicense(
    override var country: Country? = null,
    override var region: String? = null,
) : Document() {
    override val id: String get() = "driving-license"
    override val hasBackSide: Boolean get() = true
}

@Parcelize
data class Passport(
    override var country: Country? = null,
    override var region: String? = null,
) : Document() {
    override val id: String get() = "passport"
    override val hasBackSide: Boolean get() = false
}

@Parcelize
data class ProofOfResidency(
    override var country: Country? = null,
    override var region: String? = null,
    val porType: PorType? = null,
) : Document() {
    override val id: String get() = "proof-of-residency"
    override val hasBackSide: Boolean get() = false
}

/**
 * A document the merchant defined: urls are its example images (front, then back).
 */
@Parcelize
data class CustomDoc(
    override val id: String,
    val title: String,
    val urls: List<String>,
    val isSkippable: Boolean = false,
    override val isMultiPage: Boolean = false,
    val pdfOnly: Boolean = false,
    override var country: Country? = null,
    override var region: String? = null,
) : Document() {
    /**
     * Needs at least two example urls and no multi-page mode: two urls give true, while one url or
     * a multi-page doc gives false.
     */
    override val hasBackSide: Boolean get() = urls.size > 1 && !isMultiPage

    fun isPdfOnly(): Boolean = pdfOnly

    /**
     * The only subclass whose pages can be skipped, and only when isSkippable is set.
     */
    override fun canBeSkipped(): Boolean = isSkippable
}
