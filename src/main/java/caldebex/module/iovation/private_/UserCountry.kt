package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.featue_common.ui.verification.VerificationVm
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The code of the country that the server saw the user's connection come from (the connection
 * data input's "country"), or null when it named none.
 */
internal val VerificationVm.userCountryCode: String?
    get() = initialInputs.firstOrNull { it.id == VerificationType.CONNECTION_DATA.key }
        ?.data?.get("country")?.jsonPrimitive?.contentOrNull
