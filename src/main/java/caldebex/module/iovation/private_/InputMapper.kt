/*
 * Converts socket input responses into Input models one to one, keeping their order.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.input.InputError
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.socket.response.join_room.InputResponse
import kotlinx.serialization.json.Json

internal object InputMapper {
    /**
     * An error counts as retryable only when the server says so.
     */
    fun toInputs(responses: List<InputResponse>, json: Json): List<Input> = responses.map {
        // A missing error gives no InputError, and a null retry flag becomes false. The response's
        // group becomes the index.
        Input(
            id = it.id,
            status = InputStatus.fromValue(it.status),
            error = it.error?.let { error -> InputError(error.message, error.isRetryable ?: false, error.code) },
            index = it.group,
            data = it.data,
        )
    }
}
