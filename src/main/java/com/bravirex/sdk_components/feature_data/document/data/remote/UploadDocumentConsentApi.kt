/*
 * Performs one consent upload and reports the outcome as an ApiResult instead of throwing: Success
 * once the PUT returns, otherwise an ApiError chosen by the kind of failure.
 */
package com.bravirex.sdk_components.feature_data.document.data.remote

import com.bravirex.sdk_components.common.models.clean.prefetch.ConsentData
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
 * Sends the additional consent the user signed: PUT verifications/{id}/inputs/additional-consent
 * with the consent and the time it was signed (signedAt, an ISO time).
 */
internal class UploadDocumentConsentApi(private val client: HttpClient) {

    @Serializable
    private class ConsentRequestBody(val data: ConsentData)

    suspend fun upload(id: String, consentData: ConsentData, signedAt: String): ApiResult<Unit> = try {
        client.put("verifications/$id/inputs/${VerificationType.ADDITIONAL_CONSENT.key}") {
            contentType(ContentType.Application.Json)
            // copy puts signedAt into the consent, replacing any time it already held, and the
            // body wraps the consent under data.
            setBody(ConsentRequestBody(consentData.copy(signedAt = signedAt)))
        }
        ApiResult.Success(Unit)
    } catch (e: ResponseException) {
        // ApiError.fromStatusCode maps the response's status code, and the exception message goes
        // along with it.
        ApiResult.Error(ApiError.fromStatusCode(e.response.status.value), e.message)
    } catch (e: UnknownHostException) {
        ApiResult.Error(ApiError.UnknownHost)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiResult.Error(ApiError.Unexpected)
    }
}
