/*
 * Fetches a JSON document of translations for a locale over HTTP and reports the outcome as an
 * ApiResult. The host comes from the UrlResolver on each call. Known network and HTTP failures map
 * to specific ApiError values, cancellation is rethrown, and anything else becomes Unexpected.
 */
package com.bravirex.sdk_components.common.api

import caldebex.module.iovation.private_.ApiError
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.UrlResolver

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get

import java.net.UnknownHostException

import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.JsonElement

public class TranslationsApi(
    private val httpClient: HttpClient,
    private val urlResolver: UrlResolver
) {

    public suspend fun getTranslationsForMerlinType(locale: String): ApiResult<JsonElement> {
        // runCatching also catches CancellationException, so the failure branch rethrows it to
        // keep coroutine cancellation working instead of turning it into an error result.
        return runCatching {
            // The locale string is used as the request URL, and the block then replaces its host
            // with the resolver's webVerificationBaseUrl, which is resolved again on every call.
            val response = httpClient.get(locale) {
                url {
                    host = urlResolver.resolveUrls().webVerificationBaseUrl
                }
            }
                .body<JsonElement>()
            ApiResult.Success(response)
        }.fold(
            onSuccess = { it },
            onFailure = { exception ->
                when (exception) {
                    is ResponseException -> {
                        val statusCode = exception.response.status.value
                        // ResponseException carries the HTTP response, so its status code picks
                        // the ApiError through fromStatusCode, and the exception message is kept
                        // as detail.
                        ApiResult.Error(ApiError.fromStatusCode(statusCode), exception.message)
                    }

                    is UnknownHostException -> ApiResult.Error(ApiError.UnknownHost)

                    is HttpRequestTimeoutException -> ApiResult.Error(ApiError.RequestTimeout)

                    is ConnectTimeoutException -> ApiResult.Error(ApiError.ConnectTimeout)

                    is SocketTimeoutException -> ApiResult.Error(ApiError.SocketTimeout)

                    is CancellationException -> throw exception
                    else -> {
                        // Any other failure, including a body that cannot be read as JSON, lands
                        // here without its message.
                        ApiResult.Error(ApiError.Unexpected)
                    }
                }
            }
        )
    }
}
