/*
 * Uploads one custom document file as a multipart POST and turns the outcome into an ApiResult.
 * The form always carries the verification id, the input id and the file bytes. Document type,
 * country, region and page side are added only when a page is given. The upload host is fetched
 * from the resolver on each call. Listed network failures map to ApiError values, and coroutine
 * cancellation is rethrown.
 */
package com.bravirex.sdk_components.feature_data.document.data.remote

import com.bravirex.sdk_components.common.models.api.request.MediaType
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.DocPage
import caldebex.module.iovation.private_.MimeTypeResolver
import caldebex.module.iovation.private_.ApiError
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.UrlResolver
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import java.io.File
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException

internal class CustomDocUploadApi(
    private val client: HttpClient,
    private val urlResolver: UrlResolver
) {

    suspend fun uploadCustomDoc(
        verificationId: String,
        filePath: String,
        page: DocPage<CustomDoc>?
    ): ApiResult<Unit> {
        val mediaType = MediaType.CUSTOM_DOCUMENT

        val form = formData {
            append("verificationId", verificationId)
            append("inputId", mediaType.inputId)
            // With a null page, the form carries no document metadata, only the ids and the file.
            page?.let {
                append("documentType", page.document.id)
                page.document.country?.let { country ->
                    append("country", country.code)
                }
                page.document.region?.let { region ->
                    append("region", region)
                }
                append(
                    "pageId", when {
                        page.document.isMultiPage -> "multi"
                        page.isFront -> "front"
                        else -> "back"
                    }
                )
            }
            // The whole file is read into memory while the form is built, which happens before the
            // try. A missing or unreadable file therefore throws to the caller instead of becoming
            // an ApiResult.Error.
            val fileToUpload: File = File(filePath)
            append(
                mediaType.fieldName,
                fileToUpload.readBytes(),
                Headers.build {
                    MimeTypeResolver.getMimeType(filePath)?.let { contentType ->
                        append(HttpHeaders.ContentType, contentType)
                    }
                    append(HttpHeaders.ContentDisposition, "filename=${fileToUpload.name}")
                })
        }

        return try {
            client.post("file") {
                setBody(MultiPartFormDataContent(form))
                // Only the host is replaced, so the request goes to the relative path file on the
                // resolved upload host.
                url { host = urlResolver.resolveUrls().uploadUrl }
            }.body<Unit>().let {
                ApiResult.Success(Unit)
            }
        } catch (e: Throwable) {
            // A ResponseException maps through fromStatusCode, so a 404 response becomes
            // fromStatusCode(404) with the exception message. CancellationException is rethrown so
            // that a cancelled coroutine is not reported as Unexpected.
            when (e) {
                is ResponseException -> ApiResult.Error(
                    ApiError.fromStatusCode(e.response.status.value),
                    e.message
                )

                is UnknownHostException -> ApiResult.Error(ApiError.UnknownHost)
                is HttpRequestTimeoutException -> ApiResult.Error(ApiError.RequestTimeout)
                is ConnectTimeoutException -> ApiResult.Error(ApiError.ConnectTimeout)
                is SocketTimeoutException -> ApiResult.Error(ApiError.SocketTimeout)
                is CancellationException -> throw e
                else -> ApiResult.Error(ApiError.Unexpected)
            }
        }
    }

}
