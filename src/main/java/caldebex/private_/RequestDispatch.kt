/*
 * Wraps a deferred call: invoking it passes the stored request to the provider's dispatcher and
 * returns that dispatch result.
 */
package caldebex.private_

import caldebex.module.iovation.private_.RequestDispatcher
import caldebex.module.iovation.private_.RequestModel
import kotlin.jvm.internal.Lambda

public class RequestDispatch(val provider: RequestDispatcher, val request: RequestModel) : Lambda<Any?>(0),
    kotlin.jvm.functions.Function0<Any?> {
  override fun invoke(): Any? {
    return provider.dispatcher.dispatch(request)
  }
}
