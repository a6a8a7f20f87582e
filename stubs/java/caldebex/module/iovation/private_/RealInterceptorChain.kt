// Stands in for okhttp's RealInterceptorChain, RealCall and Exchange (okhttp3.internal.*), whose call(),
// copy() and initExchange() are internal to okhttp: a chain that runs one call's interceptors in order
// and carries the exchange (the request's trip to the server) once a step has opened it.
package caldebex.module.iovation.private_

import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RealInterceptorChain(
    private val call: RealCall,
    private val interceptors: List<Interceptor>,
    private val index: Int,
    val exchange: Exchange?,
    private val request: Request,
) : Interceptor.Chain {
    fun copy(index: Int = this.index, exchange: Exchange? = this.exchange, request: Request = this.request) =
        RealInterceptorChain(call, interceptors, index, exchange, request)

    override fun call(): RealCall = call

    override fun request(): Request = request

    /**
     * Unlike okhttp's chain, this one never checks that each interceptor calls proceed exactly
     * once.
     */
    override fun proceed(request: Request): Response =
        interceptors[index].intercept(copy(index = index + 1, request = request))

    /**
     * okhttp returns the open exchange's connection; this stub always returns null.
     */
    override fun connection(): Connection? = null

    override fun connectTimeoutMillis() = 0

    override fun withConnectTimeout(timeout: Int, unit: TimeUnit) = this

    override fun readTimeoutMillis() = 0

    override fun withReadTimeout(timeout: Int, unit: TimeUnit) = this

    override fun writeTimeoutMillis() = 0

    override fun withWriteTimeout(timeout: Int, unit: TimeUnit) = this
}

/** An okhttp call that opens one exchange at a time for its chain. */
class RealCall(delegate: Call) : Call by delegate {
    var exchange: Exchange? = null
        private set

    fun initExchange(chain: RealInterceptorChain): Exchange {
        check(exchange == null) { "an exchange is already open" }
        return Exchange(this, chain.request()).also { exchange = it }
    }
}

class Exchange(val call: RealCall, val request: Request)
