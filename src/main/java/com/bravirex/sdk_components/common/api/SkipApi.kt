package com.bravirex.sdk_components.common.api

import com.bravirex.sdk_components.common.models.api.request.OmitRequestBody
import com.bravirex.sdk_components.common.models.api.request.SkipDocRequestBody
import caldebex.module.iovation.private_.ApiError
import caldebex.module.iovation.private_.ApiResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.contentType
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException

internal class SkipApi(private val client: HttpClient) {

  /**
   * This is the shared request for skip, omitDoc and skipDoc. They differ only in the body set by
   * configure.
   */
  private suspend fun skipInternal(
    verificationId: String,
    inputId: String,
    configure: HttpRequestBuilder.() -> Unit = {}
  ): ApiResult<Unit> {
    val method = HttpMethod.Put
    // Both ids go straight into the path, so each must be non-empty to produce a well-formed path.
    val url = "verifications/$verificationId/inputs/$inputId/skip"
    return try {
      val httpStatement = HttpStatement(
        HttpRequestBuilder().apply {
          this.method = method
          this.url.takeFrom(url)
          contentType(ContentType.Application.Json)
          // configure runs last, so a caller's body or settings take effect after, and can
          // replace, the ones set above.
          configure()
        },
        client
      )
      httpStatement.execute().call.body<Unit>()

      ApiResult.Success(Unit)
    } catch (exception: Throwable) {
      // Any Throwable but a cancellation becomes ApiResult.Error, so none of the public methods
      // throw on a failed request.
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

  /**
   * This sends no body, only the path.
   */
  suspend fun skip(verificationId: String, inputId: String) = skipInternal(verificationId, inputId)

  suspend fun omitDoc(
    verificationId: String,
    inputId: String,
    docType: String,
    pageNumber: Int,
    note: String
  ): ApiResult<Unit> =
    skipInternal(verificationId, inputId) {
      // This is the same endpoint as skipDoc. The body also carries the note.
      setBody(OmitRequestBody(docType, pageNumber, note))
    }

  suspend fun skipDoc(
    verificationId: String,
    inputId: String,
    docType: String,
    pageNumber: Int
  ): ApiResult<Unit> =
    skipInternal(verificationId, inputId) {
      setBody(SkipDocRequestBody(docType, pageNumber))
    }
}
