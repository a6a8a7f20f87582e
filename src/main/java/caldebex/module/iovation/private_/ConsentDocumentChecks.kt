/*
 * Top-level wrappers around the Document's Brazil and Colombia checks, so they can be used as
 * function references.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.Document

// DocumentChecks' document tests in the call form that the consent step uses.

fun isBrazilDrivingLicense(document: Document) = document.isBrazilDrivingLicense

fun isBrazilNationalId(document: Document) = document.isBrazilNationalId

fun isColombianNationalId(document: Document) = document.isColombianNationalId
