/*
 * Posts phone verification inputs for one verification: sendSms sends the phone details without a
 * code, and verifyCode sends them with one. Both wrap PhoneUploadData and the PHONE_VERIFICATION
 * key in a PhoneUploadRequestBody, POST it as JSON to the same inputs path and read the response
 * as Unit. Each turns a failure into ApiResult.Error by exception type and rethrows cancellation.
 * The two calls share only the HttpClient, and the class imposes no order between them.
 */
package com.bravirex.sdk_components.feature_data.phonevalidation.data.remote

import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.feature_data.phonevalidation.data.remote.model.PhoneUploadData
import com.bravirex.sdk_components.feature_data.phonevalidation.data.remote.model.PhoneUploadRequestBody
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.DeviceInfoProvider
import caldebex.module.iovation.private_.ApiError
import caldebex.module.iovation.private_.normalize31661Alpha2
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

internal class PhoneInputApi(
  private val client: HttpClient,
) {
  /**
   * Returns Success(Unit) only when both sending the request and reading the body as Unit succeed.
   * The path has no scheme or host, so the HttpClient's setup must supply the base URL.
   */
  suspend fun verifyCode(
    verificationId: String,
    phone: String,
    country: Country,
    code: String,
  ): ApiResult<Unit> {
    // The same key names the path segment and the body's request type, so the two always match.
    // For id abc and key k, the path is verifications/abc/inputs/k.
    val requestType = VerificationType.PHONE_VERIFICATION.key
    val path = "verifications/$verificationId/inputs/$requestType"
    // runCatching also catches CancellationException, which is why the error mapping below
    // rethrows it instead of reporting an error.
    return runCatching {
      client.request {
        method = HttpMethod.Post
        url(path)
        contentType(ContentType.Application.Json)
        // PhoneUploadData is filled by position: phone, dial code, normalized country code, device
        // id, then code. If neighbouring parameters share a type, reordering them would swap
        // values without a compile error.
        setBody(
          PhoneUploadRequestBody(
            PhoneUploadData(
              phone,
              country.dialCode,
              country.code.normalize31661Alpha2(),
              DeviceInfoProvider.instance.deviceId,
              code,
            ),
            requestType,
          )
        )
      }.body<Unit>()
    }.mapCatching { ApiResult.Success(it) }
      .getOrElse { error ->
        // Transport failures are mapped to their error kinds
        when (error) {
          is ResponseException -> {
            // The HTTP status code chooses the ApiError and the exception message is kept. DNS
            // failure and the three timeouts each get their own kind. Anything else becomes Other.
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

  /**
   * Sends the same request as verifyCode, to the same path, but builds PhoneUploadData
   * without a code.
   */
  suspend fun sendSms(
    verificationId: String,
    phone: String,
    country: Country,
  ): ApiResult<Unit> {
    // Repeats verifyCode's path and request setup, so a change to the endpoint must be made in
    // both methods.
    val requestType = VerificationType.PHONE_VERIFICATION.key
    val path = "verifications/$verificationId/inputs/$requestType"
    return runCatching {
      client.request {
        method = HttpMethod.Post
        url(path)
        contentType(ContentType.Application.Json)
        // The dial code, normalized country code and device id are filled exactly as in
        // verifyCode.
        setBody(
          PhoneUploadRequestBody(
            PhoneUploadData(
              phone,
              country.dialCode,
              country.code.normalize31661Alpha2(),
              DeviceInfoProvider.instance.deviceId,
            ),
            requestType,
          )
        )
      }.body<Unit>()
    }.mapCatching { ApiResult.Success(it) }
      .getOrElse { error ->
        // Transport failures are mapped to their error kinds
        when (error) {
          is ResponseException -> {
            // In Ktor, a ResponseException reaches this branch only when the client validates
            // responses, so whether non-2xx replies arrive here as errors depends on the client's
            // setup.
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
