/*
 * Pairs a coroutine scope with a send channel and exposes the channel underneath it.
 */
package caldebex.module.iovation.private_

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

interface ChannelHolder<E> : CoroutineScope, SendChannel<E> {
  val channel: SendChannel<E>
}
