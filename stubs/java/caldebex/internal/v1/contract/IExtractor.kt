// Stand-in for the host's contract (outside code that loads the device-signal module).
package caldebex.internal.v1.contract

import caldebex.internal.v1.model.ElementBase

interface IExtractor {
    val extractorName: String

    fun extract(): ElementBase
}
