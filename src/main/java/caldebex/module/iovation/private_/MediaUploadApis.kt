/*
 * Wraps MediaUploadApi once per kind of media. Each subclass fixes only the MediaType and forwards
 * the verification id and file path to uploadMedia, which sends them with the shared HttpClient
 * and UrlResolver. Only the document upload passes an extra argument, the page.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.api.MediaUploadApi
import com.bravirex.sdk_components.common.models.api.request.MediaType
import com.bravirex.sdk_components.common.models.clean.DocPage
import io.ktor.client.HttpClient

// One upload API per kind of media, each a MediaUploadApi that fills its own input.

internal class DocumentUploadApi(client: HttpClient, urlResolver: UrlResolver) : MediaUploadApi(client, urlResolver) {
    /**
     * Also forwards the page; its type parameter is left open, so any DocPage is accepted.
     */
    suspend fun uploadPage(verificationId: String, filePath: String, page: DocPage<*>) =
        uploadMedia(verificationId, MediaType.DOCUMENT, filePath, page)
}

internal class SelfieUploadApi(client: HttpClient, urlResolver: UrlResolver) : MediaUploadApi(client, urlResolver) {
    /**
     * Takes the file path first and the verification id second, the reverse of uploadMedia and
     * uploadPage. Both are strings, so swapped arguments still compile.
     */
    suspend fun upload(filePath: String, verificationId: String) =
        uploadMedia(verificationId, MediaType.SELFIE, filePath)
}

internal class VideoLivenessUploadApi(client: HttpClient, urlResolver: UrlResolver) : MediaUploadApi(client, urlResolver) {
    suspend fun upload(filePath: String, verificationId: String) =
        uploadMedia(verificationId, MediaType.SELFIE_VIDEO, filePath)
}

internal class VoiceLivenessUploadApi(client: HttpClient, urlResolver: UrlResolver) : MediaUploadApi(client, urlResolver) {
    suspend fun upload(filePath: String, verificationId: String) =
        uploadMedia(verificationId, MediaType.VOICE_VIDEO, filePath)
}

internal class VideoKycUploadApi(client: HttpClient, urlResolver: UrlResolver) : MediaUploadApi(client, urlResolver) {
    suspend fun upload(filePath: String, verificationId: String) =
        uploadMedia(verificationId, MediaType.VIDEO_AGREEMENT, filePath)
}

internal class ESignatureTouchSignImageUploadApi(client: HttpClient, urlResolver: UrlResolver) : MediaUploadApi(client, urlResolver) {
    /**
     * Takes the verification id first, as uploadPage does.
     */
    suspend fun uploadImage(verificationId: String, imagePath: String) =
        uploadMedia(verificationId, MediaType.E_SIGNATURE, imagePath)
}
