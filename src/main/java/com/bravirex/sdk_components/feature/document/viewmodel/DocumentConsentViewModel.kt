/*
 * Decides whether a signed consent can be uploaded and performs that upload, exposing Initial,
 * Loading, Success or Error through a state flow. isUploadAllowed combines the documents gathered
 * in the runtime repo with the enabled consent patterns and the consent list from the SDK config.
 * uploadConsent sends the first consent with the signing time and maps the repository result to a
 * state. Call isUploadAllowed first, because uploadConsent assumes that a consent exists.
 */
package com.bravirex.sdk_components.feature.document.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import com.bravirex.sdk_components.feature_data.document.data.repo.DocUploadRepository
import caldebex.module.iovation.private_.DispatcherProvider
import caldebex.module.iovation.private_.DocumentConsentRuntimeRepo
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinComponent
import org.koin.core.component.inject
import caldebex.module.iovation.private_.isBrazilDrivingLicense
import caldebex.module.iovation.private_.isBrazilNationalId
import caldebex.module.iovation.private_.isColombianNationalId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class DocumentConsentViewModel(
    private val docUploadRepository: DocUploadRepository,
    private val prefetchDataHolder: PrefetchDataHolder,
    private val dispatcher: DispatcherProvider
) : ViewModel(), SdkKoinComponent {

    /**
     * The runtime repo is resolved lazily through Koin, not passed in the constructor.
     */
    private val consentRuntime by inject<DocumentConsentRuntimeRepo>()

    private val _state =
        MutableStateFlow<UiState>(UiState.Initial)

    val state: StateFlow<UiState> get() = _state

    sealed class UiState {
        object Initial : UiState()
        object Loading : UiState()
        object Success : UiState()
        data class Error(val error: VerificationError) : UiState()
    }

    // Needs a document that matches an enabled pattern and at least one consent to sign.
    fun isUploadAllowed(): Boolean {
        val consentList = prefetchDataHolder.sdkConfig?.consents
        val consentPatterns = prefetchDataHolder.verificationFlow.verificationPatterns
        // For example, with Brazil consent enabled, one Brazilian national ID in the documents and
        // one consent configured, the result is true. If the consents list is empty, or only
        // Colombia consent is enabled, the result is false.
        return consentRuntime.documents.any { document ->
            (
                consentPatterns.isBrazilConsentEnabled && (isBrazilDrivingLicense(document) || isBrazilNationalId(
                    document
                ))
                ) || (consentPatterns.isColombiaConsentEnabled && isColombianNationalId(document))
        } && (consentList != null && consentList.isNotEmpty())
    }

    fun uploadConsent(
        signedAt: String
    ) {
        // This throws if sdkConfig or consents is null, or if the list is empty. It runs before
        // the state changes to Loading, so a throw leaves the state untouched. Only the first
        // consent is sent.
        val data = prefetchDataHolder.sdkConfig?.consents!!.first()

        _state.value = UiState.Loading

        // The dispatcher comes from the injected provider instead of Dispatchers.IO.
        viewModelScope.launch(dispatcher.io) {
            val verificationId = prefetchDataHolder.verificationId
            val result = docUploadRepository.uploadConsent(verificationId, data, signedAt)

            // Unlike DocUploadVm, this treats every non-null error as a failure, including an
            // INPUT_LOCKED one.
            _state.value = when (val vError = result.error) {
                null -> {
                    UiState.Success
                }
                else -> UiState.Error(vError)
            }
        }
    }

}
