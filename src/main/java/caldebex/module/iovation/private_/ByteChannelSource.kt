/*
 * A coroutine Job that also exposes a ktor ByteReadChannel to read bytes from.
 */
package caldebex.module.iovation.private_

import io.ktor.utils.io.ByteReadChannel

interface ByteChannelSource : kotlinx.coroutines.Job {
    val channel: ByteReadChannel
}
