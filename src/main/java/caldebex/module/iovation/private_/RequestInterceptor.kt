package caldebex.module.iovation.private_

import okhttp3.Interceptor
import okhttp3.Response

internal object RequestInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    // Throws ClassCastException unless chain is a RealInterceptorChain.
    val realChain = chain as RealInterceptorChain

    val call = realChain.call()

    // Continue with a copy of the chain that carries a freshly initialised exchange.
    val newChain: RealInterceptorChain = realChain.copy(exchange = call.initExchange(realChain))

    // The request goes on unchanged; only the exchange differs.
    return newChain.proceed(realChain.request())
  }
}
