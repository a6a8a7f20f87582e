/*
 * Builds the location step's flow data from the server's location settings, filling each missing
 * setting with a fixed default.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.verification.LocationIntelligenceFlowData
import com.bravirex.sdk_components.common.models.socket.response.join_room.LocationResponse

/**
 * The flow's leading step is the location step. Missing settings take the SDK's defaults: a fix
 * within 100 m, 30 s to get it.
 */
internal object LeadingStepMapper {
    fun map(response: LocationResponse): LocationIntelligenceFlowData = LocationIntelligenceFlowData(
        isLocationCollected = false,
        accuracy = response.accuracy ?: 100f,
        radius = response.radius ?: 0,
        timeoutSeconds = response.timeoutSeconds ?: 30,
        isSkipRequired = response.isSkipRequired ?: false,
    )
}
