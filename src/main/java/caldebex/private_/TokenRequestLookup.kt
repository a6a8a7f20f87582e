/*
 * Wraps a deferred call: invoking it hands the stored token request to the provider's resolver and
 * returns its result.
 */
package caldebex.private_

import caldebex.module.iovation.private_.LookupProvider
import caldebex.module.iovation.private_.TokenRequest
import kotlin.jvm.internal.Lambda

class TokenRequestLookup(val provider: LookupProvider, val request: TokenRequest) : Lambda<Any?>(0),
    kotlin.jvm.functions.Function0<Any?> {
  override fun invoke(): Any? {
    return provider.resolver.resolve(request)
  }
}
