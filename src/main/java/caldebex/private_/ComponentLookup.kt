/*
 * Wraps a deferred call: invoking it resolves the holder's component through the provider's
 * dispatcher and returns whatever that gives back.
 */
package caldebex.private_

import caldebex.module.iovation.private_.ComponentHolder
import caldebex.module.iovation.private_.RequestDispatcher
import kotlin.jvm.internal.Lambda

public class ComponentLookup(val provider: RequestDispatcher, val holder: ComponentHolder) : Lambda<Any?>(0),
    kotlin.jvm.functions.Function0<Any?> {
  override fun invoke(): Any? {
    return provider.dispatcher.resolve(holder.component)
  }
}
