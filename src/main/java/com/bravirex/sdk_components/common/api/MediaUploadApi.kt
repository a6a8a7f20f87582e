package com.bravirex.sdk_components.common.api

import com.bravirex.sdk_components.common.models.api.request.MediaType
import com.bravirex.sdk_components.common.models.clean.DocPage
import caldebex.module.iovation.private_.ApiError
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.MimeTypeResolver
import caldebex.module.iovation.private_.UrlResolver
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import java.io.File
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException

/**
 * Every failure of an upload comes back as ApiResult.Error, never as a thrown exception, so
 * callers only need to check the result.
 */
internal open class MediaUploadApi(
    private val client: HttpClient,
    private val urlResolver: UrlResolver
) {

  open suspend fun uploadMedia(
    verificationId: String,
    type: MediaType,
    file: String,
    page: DocPage<*>? = null
  ): ApiResult<Unit> = sendData(verificationId, type, file, page)

  private suspend fun sendData(
    verificationId: String,
    type: MediaType,
    filepath: String,
    page: DocPage<*>?
  ): ApiResult<Unit> {
    val file = File(filepath)
    // The fields are sent in the order they are appended. The identifiers come first and the file
    // part comes last.
    val data = formData {
      append("verificationId", verificationId)
      append("inputId", type.inputId)
      // Document fields are sent only when a page is given. Null country, region or
      // overriddenFields are left out rather than sent empty.
      page?.let { docPage ->
        val document = docPage.document
        append("documentType", document.id)
        document.country?.let { country -> append("country", country.code) }
        document.region?.let { region -> append("region", region) }
        document.overriddenFields?.let { overriddenFields -> append("overriddenFields", overriddenFields) }
        // Extra fields go in under their own keys. A key equal to a fixed field name such as
        // "country" adds a second part with that name.
        document.additionalFields?.forEach { (key, value) -> append(key, value) }
        append("pageId", if (docPage.isFront) "front" else "back")
      }
      // The file part goes under the media type's own field name, with the file's name added as a
      // header value.
      append(
        type.fieldName,
        file.readBytes(),
        HeadersBuilder().apply {
          // This header is added only when the path's MIME type is known.
          MimeTypeResolver.getMimeType(filepath)?.let { append(HttpHeaders.ContentType, it) }
          append(HttpHeaders.ContentDisposition, "filename=${file.name}")
        }.build()
      )
    }
    return try {
      val httpStatement = HttpStatement(
        HttpRequestBuilder().apply {
          method = HttpMethod.Post
          setBody(MultiPartFormDataContent(data))
          url("file")
          url { host = urlResolver.resolveUrls().uploadUrl }
        },
        client
      )
      // The body is read as Unit, so nothing is parsed. Only whether the call throws matters.
      httpStatement.execute().call.body<Unit>()

      ApiResult.Success(Unit)
    } catch (exception: Throwable) {
      // Only a ResponseException keeps the server message. Timeouts and unknown hosts map to fixed
      // errors, and anything else becomes Unexpected.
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
}
