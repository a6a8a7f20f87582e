/*
 * Maps the server's allowed regions into the IpValidation flow, treating a missing list as an
 * empty one.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.socket.response.join_room.IpValidationResponse

internal object IpValidationMapper {
    fun map(response: IpValidationResponse): VerificationFlow.IpValidation =
        VerificationFlow.IpValidation(response.allowedRegions ?: emptyList())
}
