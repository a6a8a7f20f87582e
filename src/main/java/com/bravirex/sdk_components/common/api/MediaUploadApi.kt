package com.bravirex.sdk_components.common.api

import com.bravirex.sdk_components.common.models.api.request.MediaType
import com.bravirex.sdk_components.common.models.clean.DocPage
import caldebex.module.iovation.private_.ApiError
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.UrlManager
import caldebex.module.iovation.private_.d
import caldebex.module.iovation.private_.d62
import caldebex.module.iovation.private_.j56
import caldebex.module.iovation.private_.l32
import caldebex.module.iovation.private_.y52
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
import java.io.File
import java.net.UnknownHostException

/**
 * Every failure of an upload comes back as ApiResult.Error, never as a thrown exception, so
 * callers only need to check the result.
 */
internal open class MediaUploadApi(
    private val client: HttpClient,
    private val urlManager: UrlManager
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
        type.formFieldName,
        file.d(),
        l32().apply {
          // This header is added only when j56.c returns non-null for the path.
          j56.c(filepath)?.let { f(y52.j(), it) }
          f(y52.h(), "filename=${file.name}")
        }.p()
      )
    }
    return try {
      val httpStatement = HttpStatement(
        HttpRequestBuilder().apply {
          method = d62.f()
          setBody(MultiPartFormDataContent(data))
          url("file")
          url { w(urlManager.urls.baseUrl) }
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
        is ResponseException -> ApiResult.Error(ApiError.fromStatusCode(exception.response.status.b0()), exception.message)
        is UnknownHostException -> ApiResult.Error(ApiError.UnknownHost)
        is HttpRequestTimeoutException -> ApiResult.Error(ApiError.RequestTimeout)
        is ConnectTimeoutException -> ApiResult.Error(ApiError.ConnectTimeout)
        is SocketTimeoutException -> ApiResult.Error(ApiError.SocketTimeout)
        else -> ApiResult.Error(ApiError.Unexpected)
      }
    }
  }
}
