/*
 * Holds the merchant flow after parsing, as a Parcelable so it can travel in a Bundle; screens
 * walk steps in list order and read the flow-wide gallery, country and IP restrictions from here.
 */
package com.bravirex.sdk_components.common.models.clean.verification

import android.os.Parcelable
import caldebex.module.iovation.private_.VerificationStep
import kotlinx.parcelize.Parcelize

/**
 * The merchant's verification flow: its steps in order and the settings the screens read.
 * supportedCountries holds country codes; an empty list allows every country.
 */
@Parcelize
data class VerificationFlow(
    val id: String,
    val name: String,
    val steps: List<VerificationStep>,
    val isGalleryEnabled: Boolean,
    val poweredByUrl: String?,
    val supportedCountries: List<String>,
    val businessName: String?,
    val ipValidation: IpValidation?,
    val verificationPatterns: VerificationPatterns,
) : Parcelable {

    /**
     * The negation of isGalleryEnabled; for example, false gives true.
     */
    fun isUploadDisabled(): Boolean = !isGalleryEnabled

    /**
     * allowedRegions are the codes of the countries the user's IP may come from.
     */
    @Parcelize
    data class IpValidation(val allowedRegions: List<String>) : Parcelable
}
