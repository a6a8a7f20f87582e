/*
 * Performs the e-sign acceptance upload and turns its outcome into an ApiResult: Success once the
 * PUT completes, otherwise an ApiError picked by the kind of failure.
 */
package com.bravirex.sdk_components.feature_data.esign.data.remote

import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import caldebex.module.iovation.private_.ApiError
import caldebex.module.iovation.private_.ApiResult
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.Serializable

/**
 * Sends the acceptance of the e-sign documents: PUT verifications/{id}/inputs/{E_SIGN} with the
 * typed name, each signed document's id and time, and the time of the acceptance.
 */
internal class ESignApi(private val client: HttpClient) {

    /**
     * Serialized as a JSON object, in which documents becomes a nested object of string pairs.
     */
    @Serializable
    internal class AcceptData(val fullName: String, val documents: Map<String, String>, val signedAt: String)

    @Serializable
    private class AcceptRequestBody(val data: AcceptData)

    suspend fun accept(
        verificationId: String,
        fullName: String,
        resultMap: Map<String, String>,
        timestamp: String
    ): ApiResult<Unit> = try {
        client.put("verifications/$verificationId/inputs/${VerificationType.E_SIGN.key}") {
            contentType(ContentType.Application.Json)
            // toMap copies resultMap, so later changes to a mutable map that was passed in do not
            // reach the body.
            setBody(AcceptRequestBody(AcceptData(fullName, resultMap.toMap(), timestamp)))
        }
        ApiResult.Success(Unit)
    } catch (e: ResponseException) {
        // Only a status error keeps its message; an unreachable host gives UnknownHost, and
        // anything else gives Unexpected.
        ApiResult.Error(ApiError.fromStatusCode(e.response.status.value), e.message)
    } catch (e: UnknownHostException) {
        ApiResult.Error(ApiError.UnknownHost)
    } catch (e: CancellationException) {
        // Rethrown ahead of the generic catch, so coroutine cancellation is not reported as
        // Unexpected.
        throw e
    } catch (e: Exception) {
        ApiResult.Error(ApiError.Unexpected)
    }
}
