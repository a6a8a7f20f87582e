package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.DrivingLicense
import com.bravirex.sdk_components.common.models.clean.NationalId

/**
 * The unchecked cast cannot fail: isBrazilNationalId runs first and is false for anything not a
 * NationalId.
 */
val Document.isMigrantNationalId: Boolean
    get() = isBrazilNationalId && (this as NationalId).c() == "carteira-de-registro-nacional-migratorio"

val Document.isBrazilDrivingLicense: Boolean
    get() = (this as? DrivingLicense)?.G1()?.a()?.equals("BR") == true

val Document.isBrazilNationalId: Boolean
    get() = (this as? NationalId)?.G1()?.a()?.equals("BR") == true

val Document.isColombianNationalId
    get() = (this as? NationalId)?.G1()?.a()?.equals("CO") == true
