/*
 * Runs the e-sign step of a verification: documents are saved as PDF files in an "esign" folder
 * under the app data directory, and the signer's acceptance goes through the shared verification
 * pipeline. ensurePdfDirectory creates and clears that folder, and each downloadDoc call adds one
 * file to it. getDocIdWithTimestamp pairs a document id with the current GMT time. accept sends
 * whatever verification id the prefetch holder has when its request block runs.
 */
package com.bravirex.sdk_components.feature_data.esign.data.repo

import android.app.Application
import com.bravirex.sdk_components.common.api.MediaDownloadApi
import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.verification.DocToSign
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.feature_data.esign.data.remote.ESignApi
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.VerificationResultMapper
import caldebex.module.iovation.private_.FileHelper
import caldebex.module.iovation.private_.PrefetchDataHolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class ESignRepo(
    application: Application,
    private val eSignApi: ESignApi,
    private val netManager: NetManager,
    private val mediaDownloadApi: MediaDownloadApi,
    private val prefetchDataHolder: PrefetchDataHolder,
) {

    /**
     * Built on first use, so the data directory is only looked up when a PDF method first runs.
     */
    private val pdfDirectory: File by lazy {
        File("${AppFileManager.getDataDir(application)}/esign")
    }

    suspend fun accept(
        fullName: String,
        resultMap: Map<String, String>,
        timestamp: String
    ) = netManager.processVerification(
        VerificationType.E_SIGN,
        VerificationResultMapper()
    ) {
        eSignApi.accept(
            prefetchDataHolder.verificationId,
            fullName,
            resultMap,
            timestamp
        )
    }

    fun ensurePdfDirectory() {
        // mkdirs comes first so that the folder always exists before it is cleared; it does
        // nothing if the folder is already there.
        pdfDirectory.mkdirs()
        FileHelper.clearDirectory(pdfDirectory)
    }

    suspend fun downloadDoc(
        doc: DocToSign
    ): String? {
        // The media path follows the "location=" marker of the document link
        val id = doc.url.substringAfter("location=")
        // If the link has no "location=" marker, substringAfter returns the whole URL as the id.
        // Any result other than Success yields null.
        return when (val response = mediaDownloadApi.download(id)) {
            is ApiResult.Success -> {
                val docContent = response.data
                // Also created here, so a download works even if ensurePdfDirectory was never
                // called.
                pdfDirectory.mkdirs()
                // createTempFile puts a random part between the doc.id prefix and ".pdf", so
                // downloading the same document twice makes two files. It throws
                // IllegalArgumentException if the id is shorter than three characters.
                val docFile = File.createTempFile(
                    doc.id, ".pdf", pdfDirectory
                )
                FileHelper.writeBytes(docFile, docContent)
                docFile.path
            }
            else -> null
        }
    }

    fun getDocIdWithTimestamp(
        docToSign: DocToSign
    ): Pair<String, String> {
        val pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        // The literal 'Z' is only correct because the zone is forced to GMT. The output looks like
        // "…T14:03:07.125Z". A new formatter is built on each call, so no SimpleDateFormat
        // instance is shared. Locale.US keeps the digits ASCII whatever the device's language.
        val simpleDateFormat = SimpleDateFormat(
            pattern, Locale.US
        ).apply { timeZone = TimeZone.getTimeZone("GMT") }
        val time = simpleDateFormat.format(Date())
        return docToSign.id to time
    }
}
