/*
 * Holds request options, all fixed at construction, plus a token that can change later. The
 * options cover retries, redirects, timeouts, caching, compression, security, attempt count, poll
 * interval, debug, tracking and strict mode. The Default and Minimal presets, parsing from OkHttp
 * headers, the string form and every Builder step all delegate to RequestConfigHelper.
 */
package caldebex.module.iovation.private_

import kotlin.time.DurationUnit
import okhttp3.Headers

public class RequestConfig(
    val allowRetry: Boolean,
    val followRedirects: Boolean,
    val connectTimeout: Int,
    val readTimeout: Int,
    val cacheEnabled: Boolean,
    val compression: Boolean,
    val secure: Boolean,
    val maxAttempts: Int,
    val pollInterval: Int,
    val debug: Boolean,
    val trackingEnabled: Boolean,
    val strict: Boolean,
    public var token: String?
) {

    public companion object {
        @JvmField
        public val Default: RequestConfig = RequestConfigHelper.defaultConfig()

        @JvmField
        public val Minimal: RequestConfig = RequestConfigHelper.minimalConfig()

        public fun fromHeaders(headers: Headers): RequestConfig {
            return RequestConfigHelper.fromHeaders(headers)
        }
    }

    override fun toString(): String {
        return RequestConfigHelper.format(this)
    }

    /**
     * Integer options start at -1 and boolean options start false. secure, maxAttempts,
     * compression and connectTimeout have private setters, so code outside Builder can read but
     * not assign them.
     */
    public class Builder {
        public var secure: Boolean = false
            private set

        public var allowRetry: Boolean = false

        public var maxAttempts: Int = -1
            private set

        public var followRedirects: Boolean = false

        public var readTimeout: Int = -1

        public var compression: Boolean = false
            private set

        public var connectTimeout: Int = -1
            private set

        public var debug: Boolean = false

        /**
         * The result depends on RequestConfigHelper reading this builder's current values, so
         * steps applied before build are the ones that count.
         */
        public fun build(): RequestConfig {
            return RequestConfigHelper.build(this)
        }

        /**
         * Each with step returns the Builder that RequestConfigHelper gives back, which lets calls
         * be chained.
         */
        public fun withTimeout(time: Int, timeUnit: DurationUnit): Builder {
            return RequestConfigHelper.applyTimeout(this, time, timeUnit)
        }

        public fun withDefaults(): Builder {
            return RequestConfigHelper.applyDefaults(this)
        }

        public fun withFallback(): Builder {
            return RequestConfigHelper.applyFallback(this)
        }

        public fun withDebug(): Builder {
            return RequestConfigHelper.applyDebug(this)
        }
    }
}
