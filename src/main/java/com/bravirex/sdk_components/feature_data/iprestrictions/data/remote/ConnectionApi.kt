package com.bravirex.sdk_components.feature_data.iprestrictions.data.remote

import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.ApiError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException

internal class ConnectionApi(private val client: HttpClient) {

    /**
     * Every failure is returned as ApiResult.Error instead of being thrown; a cancellation is
     * thrown on. Throwable comes last so that the more specific cases are matched first.
     */
    suspend fun connect(verificationId: String) = try {
        val result = client.post {
            val inputsTypeFull = VerificationType.CONNECTION_DATA.key
            // The relative path is resolved against the client's configured base URL.
            url("verifications/$verificationId/inputs/$inputsTypeFull")
            contentType(ContentType.Application.Json)
        }
        ApiResult.Success(result.body<Unit>())
    } catch (e: ResponseException) {
        // The HTTP status code picks the ApiError. The exception message is kept for diagnostics.
        ApiResult.Error(ApiError.fromStatusCode(e.response.status.value), e.message)
    } catch (e: UnknownHostException) {
        // A failed host lookup is reported as no network rather than as a server error.
        ApiResult.Error(ApiError.UnknownHost)
    } catch (e: HttpRequestTimeoutException) {
        ApiResult.Error(ApiError.RequestTimeout)
    } catch (e: ConnectTimeoutException) {
        ApiResult.Error(ApiError.ConnectTimeout)
    } catch (e: SocketTimeoutException) {
        ApiResult.Error(ApiError.SocketTimeout)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        ApiResult.Error(ApiError.Unexpected)
    }
}
