/*
 * Bridges the kotlinx request model to the org.json object that the socket emits.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.request.signals.DeviceSignalsRequest
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * Turns the device signals into the JSON object that the socket sends.
 */
internal class DeviceDataProvider(private val json: Json) {

    /**
     * Encodes with the injected Json configuration and reparses the text into a JSONObject, so
     * that configuration decides which fields appear in the payload.
     */
    fun toPayload(request: DeviceSignalsRequest): JSONObject =
        JSONObject(json.encodeToString(DeviceSignalsRequest.serializer(), request))
}
