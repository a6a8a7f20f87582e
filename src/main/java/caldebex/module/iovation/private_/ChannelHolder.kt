package caldebex.module.iovation.private_

import kotlinx.coroutines.channels.f

/**
 * Implementations act as a coroutine scope and also expose their channel.
 */
interface ChannelHolder<E> : CoroutineScope, f<E> {
  val channel: f<E>
}
