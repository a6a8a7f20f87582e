/*
 * Turns the web containers of a join-room response into web verification steps, one for one and in
 * the same order, copying id, url, translation key and hidden flag.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.common.models.socket.response.join_room.WebContainerResponse

internal object WebConfigMapper {
    /**
     * Each web container becomes a web step; an unknown permission name is left out.
     */
    fun toWebConfigs(responses: List<WebContainerResponse>): List<WebVerificationStep> = responses.map {
        WebVerificationStep(
            id = it.id,
            url = it.url,
            translationKey = it.translationKey,
            isHidden = it.isHidden,
            permission = WebVerificationStep.WebPermission.entries.firstOrNull { p -> p.name == it.permission },
        )
    }
}
