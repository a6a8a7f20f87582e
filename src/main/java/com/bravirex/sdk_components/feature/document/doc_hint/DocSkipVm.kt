package com.bravirex.sdk_components.feature.document.doc_hint

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.feature_data.document.data.repo.DocHintRepository
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.VerifyResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Skips or omits a document of the step on the server, for the document screens. Each call moves
 * the state to Loading, then to Success (the server confirms the skip) or Error; reset returns it
 * to Idle.
 */
internal class DocSkipVm(
    private val repository: DocHintRepository,
    private val prefetchDataHolder: PrefetchDataHolder,
) : ViewModel() {

    sealed class State {
        data object Idle : State()
        data object Loading : State()
        data object Success : State()
        data class Error(val error: VerificationError) : State()
    }

    private val mutableState = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> get() = mutableState

    fun skipDocument(docId: String, group: Int) = run {
        repository.skip(prefetchDataHolder.verificationId, docId, group)
    }

    fun omitDocument(docId: String, group: Int) = run {
        val type = if (docId.startsWith("custom-")) VerificationType.CUSTOM_DOCUMENT else VerificationType.DOCUMENT
        repository.omitStep(prefetchDataHolder.verificationId, docId, group, type, OMIT_NOTE)
    }

    fun reset() {
        mutableState.value = State.Idle
    }

    private fun run(call: suspend () -> VerifyResponse<*>) {
        if (mutableState.value == State.Loading) return
        mutableState.value = State.Loading
        viewModelScope.launch {
            val error = call().error
            // The server answers a skip with the input.skipped verdict: that confirms it.
            mutableState.value = if (error == null || error.mediaError == MediaVerificationError.INPUT_SKIPPED) {
                State.Success
            } else {
                State.Error(error)
            }
        }
    }

    private companion object {
        const val OMIT_NOTE = "omitted by user"
    }
}
