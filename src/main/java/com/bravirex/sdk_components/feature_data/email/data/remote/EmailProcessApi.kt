/*
 * Sends an email address, and then the same address with a confirmation code, to one input
 * endpoint of a verification, each as an authenticated PUT. Both methods build the path from the
 * verification id and the email verification key, attach the current session access token, and
 * send an EmailUploadRequestBody that carries the configured locale. A completed request becomes
 * ApiResult.Success, and a failure becomes ApiResult.Error chosen by exception type.
 */
package com.bravirex.sdk_components.feature_data.email.data.remote

import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.feature_data.email.data.remote.model.EmailUploadData
import com.bravirex.sdk_components.feature_data.email.data.remote.model.EmailUploadRequestBody

import caldebex.module.iovation.private_.ApiError
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.AppConfig
import caldebex.module.iovation.private_.AuthTokens
import caldebex.module.iovation.private_.RequestUtils

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

import java.net.UnknownHostException

import kotlinx.coroutines.CancellationException

/**
 * Both calls return an ApiResult and throw to the caller only a cancellation, because every other
 * Throwable is caught and mapped to an ApiError.
 */
internal class EmailProcessApi(private val client: HttpClient) {

    /**
     * Sends only the address and locale, leaving the confirmationCode of EmailUploadData at its
     * default value.
     */
    suspend fun submitEmail(
        verificationId: String,
        emailAddress: String,
    ): ApiResult<Unit> {
        return try {
            val verificationType = VerificationType.EMAIL_VERIFICATION.key
            // For a verificationId of "abc", the path is "verifications/abc/inputs/" followed by
            // the email verification key.
            val endpoint = "verifications/$verificationId/inputs/$verificationType"

            val response = client.prepareRequest {
                method = HttpMethod.Put
                url { takeFrom(endpoint) }
                // The token is read on every call, so each request uses whatever session token is
                // current at that moment.
                RequestUtils.applyAuth(this, AuthTokens.Session.accessToken())

                val uploadData = EmailUploadData(
                    emailAddress = emailAddress,
                    locale = AppConfig.instance.locale
                )

                // inputType repeats the key already used in the path, so the path and the body
                // name the same input.
                val requestBody = EmailUploadRequestBody(
                    data = uploadData,
                    inputType = verificationType
                )

                setBody(requestBody)
            }.execute()

            // Reading the body as Unit discards its content; the call counts as a success once
            // execute and this read both return without throwing.
            response.body<Unit>()

            ApiResult.Success(Unit)
        } catch (cause: Throwable) {
            // The first matching branch wins. Only a ResponseException keeps its HTTP status code
            // and message, and any unlisted Throwable becomes Unexpected.
            when (cause) {
                is ResponseException -> ApiResult.Error(ApiError.fromStatusCode(cause.response.status.value), cause.message)
                is UnknownHostException -> ApiResult.Error(ApiError.UnknownHost)
                is HttpRequestTimeoutException -> ApiResult.Error(ApiError.RequestTimeout)
                is ConnectTimeoutException -> ApiResult.Error(ApiError.ConnectTimeout)
                is SocketTimeoutException -> ApiResult.Error(ApiError.SocketTimeout)
                is CancellationException -> throw cause
                else -> ApiResult.Error(ApiError.Unexpected)
            }
        }
    }

    /**
     * Targets the same path and HTTP method as submitEmail, and differs only in also sending the
     * confirmation code inside the upload data.
     */
    suspend fun verifyEmail(
        verificationId: String,
        emailAddress: String,
        confirmationCode: String
    ): ApiResult<Unit> {

        return try {
            val verificationType = VerificationType.EMAIL_VERIFICATION.key
            val endpoint = "verifications/$verificationId/inputs/$verificationType"

            val response = client.prepareRequest {
                method = HttpMethod.Put
                url { takeFrom(endpoint) }
                RequestUtils.applyAuth(this, AuthTokens.Session.accessToken())

                val uploadData = EmailUploadData(
                    emailAddress = emailAddress,
                    locale = AppConfig.instance.locale,
                    confirmationCode = confirmationCode
                )

                val requestBody = EmailUploadRequestBody(
                    data = uploadData,
                    inputType = verificationType
                )
                setBody(requestBody)
            }.execute()

            response.body<Unit>()

            ApiResult.Success(Unit)
        } catch (cause: Throwable) {
            // Failures map exactly as in submitEmail, so a caller can treat the results of both
            // methods the same way.
            when (cause) {
                is ResponseException -> ApiResult.Error(ApiError.fromStatusCode(cause.response.status.value), cause.message)
                is UnknownHostException -> ApiResult.Error(ApiError.UnknownHost)
                is HttpRequestTimeoutException -> ApiResult.Error(ApiError.RequestTimeout)
                is ConnectTimeoutException -> ApiResult.Error(ApiError.ConnectTimeout)
                is SocketTimeoutException -> ApiResult.Error(ApiError.SocketTimeout)
                is CancellationException -> throw cause
                else -> ApiResult.Error(ApiError.Unexpected)
            }
        }
    }
}
