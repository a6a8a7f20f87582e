package caldebex.private_

import caldebex.CaldeBexResult
import caldebex.module.iovation.private_.Reader

// True when an upload failed because the peer closed the connection
object ConnectionClosedPredicate : Reader<CaldeBexResult<*>, Boolean> {
    override fun invoke(uploadResult: CaldeBexResult<*>): Boolean {
        // Substring match on the message, so any change to that wording makes this false; results
        // that are not errors are always false.
        return uploadResult is CaldeBexResult.Error && uploadResult.message.contains(
            "Connection closed by peer"
        )
    }
}
