/*
 * Talks to the backend through a Ktor HttpClient at relative paths, so the host comes from how the
 * client is set up. createAuthToken posts a form to obtain a token from an application key and
 * optional flow id, and createVerification posts a JSON body with a given access token to create a
 * verification. Both return ApiResult: Success with the decoded response, or Error chosen by the
 * type of the thrown exception. Cancellation is rethrown rather than wrapped. jsonBuilder is used
 * only to turn the metadata proxy into a JsonElement.
 */
package com.bravirex.sdk_components.feature_data.prefetch.data.remote

import android.util.Base64
import com.bravirex.sdk_components.common.models.clean.MetadataProxy
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.model.request.CreateVerificationRequestBody
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.model.response.CreateVerificationResponse
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.model.response.NewAuthorizationTokenResponse
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.ApiError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.accept
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.HttpHeaders
import io.ktor.http.Parameters
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json

internal class InitializationApi(
    private val client: HttpClient,
    private val jsonBuilder: Json
) {

    suspend fun createAuthToken(
        applicationKey: String,
        flowId: String?
    ): ApiResult<NewAuthorizationTokenResponse> {
        return try {
            val res = client.post("oauth/token") {
                // Basic auth with the application key as user name and an empty password
                val credentials = Base64.encodeToString(
                    String.format("%s:", applicationKey).toByteArray(Charsets.UTF_8),
                    Base64.NO_WRAP
                )
                // Example: key "abc" becomes "abc:" and encodes to "YWJjOg=="; NO_WRAP keeps a
                // line break out of the header value.
                header(HttpHeaders.Authorization, "Basic $credentials")
                // FormDataContent sends the parameters URL-encoded as
                // application/x-www-form-urlencoded.
                setBody(FormDataContent(Parameters.build {
                    append("grant_type", "application_key")
                    append("application_key", applicationKey)
                    append("scope", "openid verification_flow")
                    // With a null flowId the flow_id field is left out of the form entirely.
                    flowId?.let { append("flow_id", it) }
                }))
            }.body<NewAuthorizationTokenResponse>()
            // Decoding happens inside the try, so a body that does not match
            // NewAuthorizationTokenResponse throws and ends up as ApiError.Unexpected.
            ApiResult.Success(res)
        } catch (throwable: Throwable) {
            // Every failure becomes ApiResult.Error, so callers see no exception from here but a
            // cancellation. Only ResponseException keeps the HTTP status and message. The other
            // branches record just the failure kind, and anything unmatched becomes
            // ApiError.Unexpected.
            when (throwable) {
                is ResponseException -> {
                    // In Ktor a ResponseException arises for non-2xx replies only when the client
                    // is set to validate responses; the numeric status, for example 404, is what
                    // fromStatusCode receives.
                    ApiResult.Error(
                        error = ApiError.fromStatusCode(throwable.response.status.value),
                        message = throwable.message
                    )
                }
                is UnknownHostException -> {
                    ApiResult.Error(
                        error = ApiError.UnknownHost,
                    )
                }
                is HttpRequestTimeoutException -> {
                    ApiResult.Error(
                        error = ApiError.RequestTimeout,
                    )
                }
                is ConnectTimeoutException -> {
                    ApiResult.Error(
                        error = ApiError.ConnectTimeout,
                    )
                }
                is SocketTimeoutException -> {
                    ApiResult.Error(
                        error = ApiError.SocketTimeout,
                    )
                }
                is CancellationException -> throw throwable
                else -> {
                    // The CancellationException branch sits before else so coroutine cancellation
                    // keeps propagating instead of being turned into Unexpected.
                    ApiResult.Error(
                        error = ApiError.Unexpected,
                    )
                }
            }
        }
    }

    internal suspend fun createVerification(
        accessToken: String,
        workflowId: String,
        externalId: String,
        proxy: MetadataProxy?,
        redirectUrl: String,
        locale: String
    ): ApiResult<CreateVerificationResponse> {
        return try {
            // A null proxy leaves metadataProxy null. Otherwise its JSON is printed and parsed
            // again into a kotlinx JsonElement for the request body. A parse failure lands in the
            // catch below as ApiError.Unexpected.
            val metadataProxy = proxy?.toJsonObject()?.let { jsonBuilder.parseToJsonElement(it.toString()) }
            // The request shares the client's base URL with oauth/token.
            val res = client.post("verifications") {
                // The access token is placed verbatim after "Basic", with no encoding applied
                // here.
                header(HttpHeaders.Authorization, "Basic $accessToken")
                accept(ContentType.Application.Json)
                // The JSON content type is what makes setBody serialize reqBody as JSON rather
                // than send it another way.
                contentType(ContentType.Application.Json)

                // metadataProxy may be null here when no proxy was given.
                val reqBody = CreateVerificationRequestBody(
                    workflowId = workflowId,
                    externalId = externalId,
                    metadataProxy = metadataProxy,
                    redirectUrl = redirectUrl,
                    locale = locale
                )
                setBody(reqBody)

            }.body<CreateVerificationResponse>()
            // As in createAuthToken, a response that fails to decode into
            // CreateVerificationResponse throws and becomes ApiError.Unexpected.
            ApiResult.Success(res)
        } catch (throwable: Throwable) {
            // The mapping matches createAuthToken: only ResponseException keeps the status and
            // message, other failures record their kind, and cancellation is rethrown.
            when (throwable) {
                is ResponseException -> {
                    ApiResult.Error(
                        error = ApiError.fromStatusCode(throwable.response.status.value),
                        message = throwable.message
                    )
                }
                is UnknownHostException -> {
                    ApiResult.Error(
                        error = ApiError.UnknownHost,
                    )
                }
                is HttpRequestTimeoutException -> {
                    ApiResult.Error(
                        error = ApiError.RequestTimeout,
                    )
                }
                is ConnectTimeoutException -> {
                    ApiResult.Error(
                        error = ApiError.ConnectTimeout,
                    )
                }
                is SocketTimeoutException -> {
                    ApiResult.Error(
                        error = ApiError.SocketTimeout,
                    )
                }
                is CancellationException -> throw throwable
                else -> {
                    ApiResult.Error(
                        error = ApiError.Unexpected,
                    )
                }
            }
        }
    }

}
