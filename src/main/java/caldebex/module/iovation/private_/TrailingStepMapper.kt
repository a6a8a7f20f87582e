/*
 * Builds the video KYC step from the join response's video agreement, using empty text when the
 * server sent none.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.videokyc.VideoKycFlowData
import com.bravirex.sdk_components.common.models.socket.response.join_room.VideoAgreementResponse

/**
 * The flow's trailing step is the video agreement.
 */
internal object TrailingStepMapper {
    fun map(response: VideoAgreementResponse): VideoKycFlowData = VideoKycFlowData(response.text ?: "")
}
