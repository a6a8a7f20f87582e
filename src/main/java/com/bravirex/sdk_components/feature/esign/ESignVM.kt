/*
 * Drives an e-signature step by walking, by index, the documents of the first
 * ESignVerificationStep in the prefetched verification flow. downloadDocument fetches a document's
 * PDF on the IO dispatcher, caches its path and publishes progress through downloadState.
 * signDocument records a document's id and timestamp in resultMap and emits the next page index.
 * submitSignature records the current document, then sends the full name with every recorded entry
 * to the repository and reports the outcome through submitState.
 */
package com.bravirex.sdk_components.feature.esign

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.verification.ESignVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import com.bravirex.sdk_components.feature_data.esign.data.repo.ESignRepo
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.DefaultParams
import caldebex.module.iovation.private_.ErrorEvent
import caldebex.module.iovation.private_.PrefetchDataHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class ESignVM(
    private val repository: ESignRepo,
    private val prefetchDataHolder: PrefetchDataHolder
) : ViewModel() {

    /**
     * Keyed by the document id from getDocIdWithTimestamp, with its timestamp as value; signing
     * the same document again overwrites the earlier timestamp.
     */
    private val resultMap = mutableMapOf<String, String>()
    /**
     * Paths are appended as downloads complete and read back by position, so a position matches a
     * document index only when downloads finish in index order.
     */
    private val downloadedPaths = mutableListOf<String>()
    val downloadState = MutableStateFlow<ESignState>(ESignState.Idle)
    val submitState = MutableStateFlow<ESignState>(ESignState.Idle)
    /**
     * Replays the latest index to new collectors; with no extra buffer and DROP_OLDEST, tryEmit
     * never fails and replaces the stored value.
     */
    val pageIndex = MutableSharedFlow<Int>(1, 0, BufferOverflow.DROP_OLDEST)
    /**
     * first() throws NoSuchElementException if the flow has no ESignVerificationStep, so every
     * member that reads documents or stepCount depends on one being present.
     */
    private val verificationStep by lazy {
        prefetchDataHolder.verificationFlow.steps.filterIsInstance<ESignVerificationStep>().first()
    }
    private val touchSignRequired: Boolean by lazy { verificationStep.touchSignRequired }
    val stepCount: Int by lazy { verificationStep.documents.size }

    override fun onCleared() {
        repository.ensurePdfDirectory()
        super.onCleared()
    }

    fun signDocument(pageIndex: Int) {
        // Resetting to Idle keeps the previous Success from being shown for the next page.
        downloadState.value = ESignState.Idle
        val docWithTimestamp = repository.getDocIdWithTimestamp(verificationStep.documents[pageIndex])
        resultMap[docWithTimestamp.first] = docWithTimestamp.second
        // Emits the page after the signed one, e.g. signing index 0 emits 1.
        this@ESignVM.pageIndex.tryEmit(pageIndex + 1)
        Analytics.track(
            AnalyticsEvent(
                eventId = DefaultParams(),
                step = stepCount
            )
        )
    }

    fun downloadDocument(index: Int) {
        // A cached path is reused without calling the repository; an index past the cache size
        // gives null and triggers a download.
        val alreadyDownloadedDoc = downloadedPaths.getOrNull(index)
        if (alreadyDownloadedDoc != null) {
            downloadState.value = ESignState.Success(alreadyDownloadedDoc)
        } else {
            val doc = verificationStep.documents[index]
            viewModelScope.launch(Dispatchers.IO) {
                downloadState.value = ESignState.Loading

                // A null result skips this block and falls through to Failed; on success
                // return@launch skips the Failed assignment.
                repository.downloadDoc(doc)?.let {
                    downloadedPaths.add(it)
                    downloadState.value = ESignState.Success(it)
                    return@launch
                }
                downloadState.value = ESignState.Failed
            }
        }
    }

    fun submitSignature(name: String, index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The current document's entry is added before the upload, so the request carries it
            // along with pages signed earlier.
            val docWithTimestamp =
                repository.getDocIdWithTimestamp(verificationStep.documents[index])
            resultMap[docWithTimestamp.first] = docWithTimestamp.second

            submitState.value = ESignState.Loading
            val uploadResult = repository.accept(
                fullName = name,
                resultMap = resultMap,
                timestamp = docWithTimestamp.second
            )
            val error = uploadResult.error
            if (error == null) {
                Analytics.track(
                    AnalyticsEvent(
                        eventId = DefaultParams(),
                        step = stepCount
                    )
                )
                submitState.value = ESignState.Completed
            } else {
                Analytics.track(
                    AnalyticsEvent(
                        eventId = ErrorEvent(error.mediaError.name, null, stepCount),
                        step = stepCount
                    )
                )
                submitState.value = ESignState.Error(error)
            }
        }
    }

    fun getDownloadedPath(index: Int) = downloadedPaths.getOrNull(index)
    /**
     * True only for the final document, e.g. index 2 when there are three documents.
     */
    fun isLastStep(index: Int) = verificationStep.documents.lastIndex == index
    fun isTouchSignRequired(): Boolean {
        return touchSignRequired
    }

    sealed class ESignState {
        object Idle : ESignState()
        object Loading : ESignState()
        object Completed : ESignState()
        data class Success(val pdfPath: String) : ESignState()
        data class Error(val error: VerificationError) : ESignState()
        object Failed : ESignState()
    }
}
