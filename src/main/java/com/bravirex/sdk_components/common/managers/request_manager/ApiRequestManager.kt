/*
 * Builds the shared Ktor HttpClient for the SDK on the Android engine, with fixed timeouts, a user
 * agent, lenient JSON, full logging that masks bearer tokens, and default headers and host. The
 * URLs come from the UrlResolver the first time any of the lazy URL properties is read and are
 * cached after that, so later resolver changes are not seen. The DefaultRequest block builds the
 * app header from the device IP and SDK version and adds a bearer token from PrefetchDataHolder
 * when prefetched data is present.
 */
package com.bravirex.sdk_components.common.managers.request_manager

import caldebex.module.iovation.private_.DeviceInfo
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.PlatformUtils
import caldebex.module.iovation.private_.SdkLogger
import caldebex.module.iovation.private_.UrlResolver

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.android.Android
import io.ktor.client.engine.android.AndroidEngineConfig
import io.ktor.client.engine.config
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.URLProtocol
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

internal class ApiRequestManager(
    private val prefetchDataHolder: PrefetchDataHolder,
    private val urlResolver: UrlResolver,
    private val deviceInfo: DeviceInfo,
) {

    /**
     * All three URL properties share this one cached resolution.
     */
    private val urls: UrlResolver.UrlsHolder by lazy { urlResolver.resolveUrls() }

    /**
     * Used only as the fallback host in DefaultRequest.
     */
    private val baseUrl: String by lazy { urls.baseUrl }

    val webVerificationBaseUrl: String by lazy { urls.webVerificationBaseUrl }

    val prsBaseUrl: String by lazy { urls.prsBaseUrl }

    val client = HttpClient(createEngineFactory()) {
        // With expectSuccess on, non-2xx responses throw ResponseException rather than returning
        // normally.
        expectSuccess = true
        install(HttpTimeout) {
            // 40_000 ms means each of the request, connect and socket limits is 40 seconds.
            requestTimeoutMillis = DEFAULT_TIMEOUT_MS
            connectTimeoutMillis = DEFAULT_TIMEOUT_MS
            socketTimeoutMillis = DEFAULT_TIMEOUT_MS
        }
        install(UserAgent) {
            // Reads the JVM "http.agent" property and sends "unknown" when that property is not
            // set.
            agent = System.getProperty("http.agent") ?: "unknown"
        }
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                // Unknown keys are ignored and non-strict JSON is accepted, so extra server fields
                // do not break decoding.
                isLenient = true
            })
        }
        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    // Bearer tokens are masked before the message reaches the log
                    SdkLogger.log(message.replace(Regex("Bearer\\s+\\S+"), "Bearer ***"))
                }
            }
            // ALL logs headers and bodies, which is why the logger masks bearer tokens.
            level = LogLevel.ALL
        }
        install(DefaultRequest) {
            val xuserAgent =
                String.format(
                    X_METAMAP_APP_HEADER_PATTERN + deviceInfo.getLocalIpAddress(),
                    PlatformUtils.SDKVersion
                )

            header(X_MATI_APP, xuserAgent)
            header(X_METAMAP_REUSAGE_HEADER, "verification")
            // The bearer token is added only when the request doesn't already carry an authorization header
            val existingAuthorization = headers[HttpHeaders.Authorization]
            if (prefetchDataHolder.hasPrefetchData && existingAuthorization == null) {
                val authToken = "Bearer ${prefetchDataHolder.prefetchedData.accessToken}"
                header(HttpHeaders.Authorization, authToken)
            }

            url {
                protocol = URLProtocol.HTTPS
                // A request that set its own host keeps it, and only an empty or "localhost" host
                // falls back to baseUrl, while HTTPS is set either way.
                if (host.isEmpty() || host == "localhost") {
                    host = baseUrl
                }
            }
        }
    }

    private fun createEngineFactory(): HttpClientEngineFactory<AndroidEngineConfig> {
        // Uses the Android engine with its default settings.
        return Android.config {
        }
    }

    companion object {
        private const val DEFAULT_TIMEOUT_MS = 40_000L
        private const val X_METAMAP_APP_HEADER_PATTERN = "platform=android; version=%s; ip="
        private const val X_MATI_APP = "X-Mati-App"
        private const val X_METAMAP_REUSAGE_HEADER = "x-metamap-reusage"
    }
}
