/*
 * Turns Request-Config header lines into a RequestConfig and back, and sets Builder fields for the
 * Builder's presets and timeout. fromHeaders keeps a lone header line as the config's token.
 * format returns a cached token before building text and then caches what it built.
 */
package caldebex.module.iovation.private_

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.Headers

/**
 * The work of [RequestConfig] and its Builder. A config travels as the value of the "Request-Config"
 * header: comma-separated directives, a flag by its name and a number as name=value
 * (e.g. "allow-retry, read-timeout=30"); unset flags and numbers (-1) are left out.
 */
internal object RequestConfigHelper {
    const val HEADER = "Request-Config"

    fun defaultConfig(): RequestConfig =
        RequestConfig.Builder().withDefaults().build()

    fun minimalConfig(): RequestConfig = RequestConfig.Builder().build()

    fun fromHeaders(headers: Headers): RequestConfig {
        val values = headers.values(HEADER)
        val flags = mutableSetOf<String>()
        val numbers = mutableMapOf<String, Int>()
        // Lines are split on commas, trimmed and stripped of empty pieces, so "a,,b" on one line
        // and "a" and "b" on two lines give the same directives.
        for (directive in values.flatMap { it.split(',') }.map { it.trim() }.filter { it.isNotEmpty() }) {
            val name = directive.substringBefore('=').trim().lowercase()
            // Names are lowercased, so "Allow-Retry" counts. A value that is not an integer leaves
            // the name a flag, so "cache=yes" sets cache. A later number for the same name
            // overwrites an earlier one.
            val number = directive.substringAfter('=', "").trim().toIntOrNull()
            if (number != null) numbers[name] = number else flags += name
        }
        // For "allow-retry, read-timeout=30", allowRetry is true, readTimeout is 30, the other
        // flags are false, the other numbers are -1 and the token is that line.
        return RequestConfig(
            "allow-retry" in flags, "follow-redirects" in flags, numbers["connect-timeout"] ?: -1,
            numbers["read-timeout"] ?: -1, "cache" in flags, "compression" in flags, "secure" in flags,
            numbers["max-attempts"] ?: -1, numbers["poll-interval"] ?: -1, "debug" in flags, "tracking" in flags,
            "strict" in flags,
            // One header line is already this config's text.
            values.singleOrNull(),
        )
    }

    fun format(config: RequestConfig): String {
        // A cached token wins, so a config read from one header line formats back to exactly that
        // line, unknown directives included.
        config.token?.let { return it }
        val directives = listOfNotNull(
            "allow-retry".takeIf { config.allowRetry }, "follow-redirects".takeIf { config.followRedirects },
            number("connect-timeout", config.connectTimeout), number("read-timeout", config.readTimeout),
            "cache".takeIf { config.cacheEnabled }, "compression".takeIf { config.compression },
            "secure".takeIf { config.secure }, number("max-attempts", config.maxAttempts),
            number("poll-interval", config.pollInterval), "debug".takeIf { config.debug },
            "tracking".takeIf { config.trackingEnabled }, "strict".takeIf { config.strict },
        )
        // Directives come out in a fixed order, so equal settings give the same text. With nothing
        // set, the text is empty.
        return directives.joinToString(", ").also { config.token = it }
    }

    /**
     * Only -1 means unset; any other value, 0 or negative included, is written.
     */
    private fun number(name: String, value: Int) = if (value != -1) "$name=$value" else null

    fun build(builder: RequestConfig.Builder): RequestConfig = with(builder) {
        // Only the builder's fields carry over. Cache, tracking and strict are off, poll interval
        // is -1, and the token is null, so format will build the text.
        RequestConfig(
            allowRetry, followRedirects, connectTimeout, readTimeout, false, compression, secure, maxAttempts, -1,
            debug, false, false, null,
        )
    }

    /** The read timeout in whole seconds, at most Int.MAX_VALUE. */
    fun applyTimeout(builder: RequestConfig.Builder, time: Int, timeUnit: DurationUnit): RequestConfig.Builder {
        require(time >= 0) { "time < 0: $time" }
        // Truncates to whole seconds, so 90 minutes gives 5400 and 500 milliseconds gives 0.
        // require throws IllegalArgumentException for a negative time.
        builder.readTimeout = time.toDuration(timeUnit).inWholeSeconds.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        return builder
    }

    fun applyDefaults(builder: RequestConfig.Builder): RequestConfig.Builder =
        builder.apply { allowRetry = true; followRedirects = true }

    fun applyFallback(builder: RequestConfig.Builder): RequestConfig.Builder = builder.apply { followRedirects = true }

    fun applyDebug(builder: RequestConfig.Builder): RequestConfig.Builder = builder.apply { debug = true }
}
