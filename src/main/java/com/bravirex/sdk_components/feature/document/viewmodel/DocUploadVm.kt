/*
 * Uploads document pages and reports each upload's outcome through a state flow that the UI
 * observes. submitDocPage records an analytics event first. It then sends custom documents and all
 * other documents down separate upload paths. Each path resets the state to Idle, reads the
 * verification id on the IO dispatcher, calls the repository and maps the result to Success or
 * Error. The class also adds documents to the consent runtime repo's list and looks up countries
 * by code.
 */
package com.bravirex.sdk_components.feature.document.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import com.bravirex.sdk_components.feature_data.document.data.remote.model.DocUploadResponse
import com.bravirex.sdk_components.feature_data.document.data.repo.DocUploadRepository
import com.bravirex.sdk_components.feature_data.document.domain.model.DocPageStep
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.CountryResolver
import caldebex.module.iovation.private_.toEventDetails
import caldebex.module.iovation.private_.DocumentConsentRuntimeRepo
import caldebex.module.iovation.private_.DocumentEvent
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.UploadAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class DocUploadVm(
    private val docUploadRepository: DocUploadRepository,
    private val prefetchDataHolder: PrefetchDataHolder,
    private val documentConsentRuntimeRepo: DocumentConsentRuntimeRepo,
    private val countryRepo: CountryResolver,
) : ViewModel(), SdkKoinComponent {

    /**
     * Only this class writes the state; observers get the read-only state property.
     */
    private val _state = MutableStateFlow<UiState>(UiState.Idle)

    val state: StateFlow<UiState> get() = _state

    /**
     * Idle covers both the time before any upload and an upload still in progress.
     */
    sealed class UiState {
        object Idle : UiState()
        data class Success(val docUploadResponse: DocUploadResponse? = null) : UiState()
        data class Error(val error: VerificationError) : UiState()
    }

    private fun uploadCustomDocument(step: DocPageStep<CustomDoc>) {
        // Resetting to Idle first means a result equal to the previous one is set over Idle
        // instead of over an equal value.
        _state.value = UiState.Idle

        // The repository call runs on the IO dispatcher, and the state is written from there as
        // well.
        viewModelScope.launch(Dispatchers.IO) {
            val verificationId = prefetchDataHolder.verificationId
            val result = docUploadRepository.uploadCustomDoc(verificationId, step)

            // An input-locked error still counts as a successful upload.
            val error = result.error
            _state.value = if (error != null && error.mediaError != MediaVerificationError.INPUT_LOCKED) {
                UiState.Error(error)
            } else {
                // Custom uploads never pass response data, so Success here always holds a null
                // docUploadResponse.
                UiState.Success()
            }
        }
    }

    private fun uploadDocument(step: DocPageStep<*>) {
        _state.value = UiState.Idle

        viewModelScope.launch(Dispatchers.IO) {
            val verificationId = prefetchDataHolder.verificationId
            val result = docUploadRepository.uploadDoc(verificationId, step)

            // An input-locked error still counts as a successful upload.
            val error = result.error
            _state.value = if (error != null && error.mediaError != MediaVerificationError.INPUT_LOCKED) {
                UiState.Error(error)
            } else {
                // If the error is INPUT_LOCKED, Success still carries result.data, which may be
                // null.
                UiState.Success(result.data)
            }
        }
    }

    /**
     * The analytics event is tracked before the upload starts, whatever the upload's outcome.
     */
    fun submitDocPage(docPageStep: DocPageStep<*>) {
        Analytics.track(
            DocumentEvent(
                UploadAction(),
                docPageStep.stepNumber,
                docPageStep.page.toEventDetails()
            )
        )

        // The branch checks the page's document at runtime, and the unchecked cast below is sound
        // only because of this check.
        if (docPageStep.page.document is CustomDoc) {
            @Suppress("UNCHECKED_CAST")
            uploadCustomDocument(docPageStep as DocPageStep<CustomDoc>)
        } else {
            uploadDocument(docPageStep)
        }
    }

    fun addDocument(doc: Document) {
        // This appends to the runtime repo's document list, which isUploadAllowed in
        // DocumentConsentViewModel scans, and does not check for duplicates.
        documentConsentRuntimeRepo.documents.add(doc)
    }

    fun findCountry(countryCode: String): Country? {
        // Returns null when the resolver has no country for the code.
        return countryRepo.getCountry(countryCode)
    }
}
