/*
 * Gives the socket's latest message one type that observers can switch on exhaustively; each
 * subtype carries only the data of its message kind.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep

/**
 * What the verification socket last told: nothing yet, the room joined (again after every
 * processed input, with the inputs as they now stand), an input processed, or the country list.
 */
sealed class SocketState {
    object Empty : SocketState()

    data class Joined(
        val inputs: List<Input>,
        val verification: VerificationFlow,
        val webConfigs: List<WebVerificationStep>,
        val sdkConfig: SdkConfig?,
    ) : SocketState()

    data class Verification(val result: VerificationResult) : SocketState()

    data class Countries(val countries: List<Country>) : SocketState()
}
