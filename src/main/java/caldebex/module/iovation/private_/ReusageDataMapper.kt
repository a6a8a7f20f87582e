/*
 * Copies reusability and the reused input ids straight from the socket response into ReusageData.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.socket.response.reusage.ReusageDataResponse
import kotlinx.serialization.json.Json

internal object ReusageDataMapper {
    @Suppress("UNUSED_PARAMETER")
    fun toReusageData(response: ReusageDataResponse, json: Json): ReusageData =
        ReusageData(response.isReusable, response.inputs)
}
