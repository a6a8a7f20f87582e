package com.bravirex.sdk_components.feature_data.location.remote

import com.bravirex.sdk_components.feature_data.location.domain.model.LocationIntelligenceRequestBody
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.ApiError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException

internal class LocationUploadApi(
    private val client: HttpClient,
) {
    suspend fun uploadLocation(
        verificationId: String,
        body: LocationIntelligenceRequestBody,
    ): ApiResult<String> {
        // The path is relative, so the host comes from the client's configuration. For example, id
        // "abc" gives "verifications/abc/inputs/geolocation-data".
        val path = "verifications/${verificationId}/inputs/geolocation-data"
        // The response body is returned as raw text. Any exception but a cancellation from sending
        // the request or reading the body becomes an ApiResult.Error below.
        return runCatching {
            client.request {
                method = HttpMethod.Post
                url(path)
                contentType(ContentType.Application.Json)
                setBody(body)
            }.body<String>()
        }.mapCatching { ApiResult.Success(it) }
            .getOrElse { error ->
                // Transport failures are mapped to their error kinds
                when (error) {
                    is ResponseException -> {
                        // For an HTTP error response, the status code chooses the ApiError and
                        // the exception message is kept. The other branches carry no message.
                        val statusCode = error.response.status.value
                        val message = error.message
                        ApiResult.Error(ApiError.fromStatusCode(statusCode), message)
                    }
                    is UnknownHostException -> ApiResult.Error(ApiError.UnknownHost)
                    is HttpRequestTimeoutException -> ApiResult.Error(ApiError.RequestTimeout)
                    is ConnectTimeoutException -> ApiResult.Error(ApiError.ConnectTimeout)
                    is SocketTimeoutException -> ApiResult.Error(ApiError.SocketTimeout)
                    is CancellationException -> throw error
                    else -> ApiResult.Error(ApiError.Unexpected)
                }
            }
    }
}
