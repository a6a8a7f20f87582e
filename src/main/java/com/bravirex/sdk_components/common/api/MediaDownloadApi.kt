/*
 * Fetches a media file's bytes in one GET and turns every outcome into an ApiResult. Success
 * carries the body, known network failures become matching ApiError values, and anything else
 * becomes Unexpected.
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
import io.ktor.client.request.parameter
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException

/**
 * Downloads a stored media file (an e-sign document) from the media host by its location id.
 */
internal class MediaDownloadApi(
    private val client: HttpClient,
    private val urlResolver: UrlResolver
) {

    suspend fun download(location: String): ApiResult<ByteArray> = try {
        val bytes = client.get("file") {
            // The host is read from resolveUrls().uploadUrl on every call, so each download goes
            // to the upload host the resolver reports at that moment.
            url { host = urlResolver.resolveUrls().uploadUrl }
            // Sent as a query parameter, e.g. location "abc" requests file?location=abc.
            parameter("location", location)
        }.body<ByteArray>()
        ApiResult.Success(bytes)
    } catch (exception: Throwable) {
        // A ResponseException's HTTP status goes through ApiError.fromStatusCode;
        // CancellationException is rethrown so a cancelled coroutine stays cancelled instead of
        // being reported as an error.
        when (exception) {
            is ResponseException -> ApiResult.Error(ApiError.fromStatusCode(exception.response.status.value), exception.message)
            is UnknownHostException -> ApiResult.Error(ApiError.UnknownHost)
            is HttpRequestTimeoutException -> ApiResult.Error(ApiError.RequestTimeout)
            is ConnectTimeoutException -> ApiResult.Error(ApiError.ConnectTimeout)
            is SocketTimeoutException -> ApiResult.Error(ApiError.SocketTimeout)
            is CancellationException -> throw exception
            else -> ApiResult.Error(ApiError.Unexpected)
        }
    }
}
