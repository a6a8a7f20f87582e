/*
 * Builds SdkConfig from the joined room's JSON. A missing or null privacyPolicyUrl becomes null, a
 * missing consents key gives null, and consents are decoded into ConsentData.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.prefetch.ConsentData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.JsonPrimitive

internal object SdkConfigMapper {
    /**
     * ignoreUnknownKeys lets consent objects carry fields that ConsentData does not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun toSdkConfig(response: JsonObject): SdkConfig = SdkConfig(
        privacyPolicyUrl = (response["privacyPolicyUrl"] as? JsonPrimitive)?.contentOrNull,
        consents = response["consents"]?.let { json.decodeFromJsonElement<List<ConsentData>>(it) },
    )
}
