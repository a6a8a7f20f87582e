/*
 * Classifies a Document by its concrete type and two-letter country code. Safe casts make other
 * document types yield false, and isMigrantNationalId casts plainly only after isBrazilNationalId
 * has confirmed a NationalId, then compares its subtype.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.DrivingLicense
import com.bravirex.sdk_components.common.models.clean.NationalId

val Document.isMigrantNationalId: Boolean
    get() = isBrazilNationalId && (this as NationalId).docSubType == "carteira-de-registro-nacional-migratorio"

val Document.isBrazilDrivingLicense: Boolean
    get() = (this as? DrivingLicense)?.country?.code?.equals("BR") == true

val Document.isBrazilNationalId: Boolean
    get() = (this as? NationalId)?.country?.code?.equals("BR") == true

val Document.isColombianNationalId
    get() = (this as? NationalId)?.country?.code?.equals("CO") == true
