/*
 * Backs a web verification screen by building the page address from the step URL plus prefetched
 * merchant, identity, verification, flow, locale and color values, and by exposing one UiState
 * flow for the screen to observe. Page callbacks go through the inner StateActions, which write
 * into that same flow. A timer started at construction moves the state to TimedOut after 30
 * seconds unless onPageLoaded has run first.
 */
package com.bravirex.sdk_components.feature.webcontainer

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import caldebex.module.iovation.private_.LocaleProvider
import caldebex.module.iovation.private_.PrefetchDataHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WebVerificationVm(
    private val step: WebVerificationStep,
    private val prefetchDataHolder: PrefetchDataHolder
) : ViewModel() {

    companion object {
        private const val TIMEOUT_IN_MILLIS = 30_000L
    }

    /**
     * Starts as Idle, and every action and resetState overwrite it, so only the latest event is
     * held.
     */
    private val stateFlow: MutableStateFlow<UiState> = MutableStateFlow(UiState.Idle)
    val state: StateFlow<UiState>
        get() = stateFlow

    private var pageLoaded = false

    init {
        scheduleTimerOnLoading()
    }

    /**
     * Drops the alpha byte and pads to six lowercase hex digits, so 0xFF3366CC becomes 3366cc and
     * 0x0A becomes 00000a.
     */
    private fun Int.formatColorHex(): String = String.format("%06x", this and 0xFFFFFF)

    fun buildUrl(): String =
        with(prefetchDataHolder.prefetchedData) {
            // The step URL is decoded before parsing, and the query parameters are then appended
            // after any query the URL already has.
            Uri.parse(Uri.decode(step.url))
                .buildUpon()
                .appendQueryParameter("mobile", "true")
                .appendQueryParameter("color", prefetchDataHolder.config?.color?.formatColorHex())
                .appendQueryParameter("locale", LocaleProvider.currentLocale())
                .appendQueryParameter("merchantToken", merchantToken)
                .appendQueryParameter("flowId", prefetchDataHolder.verificationFlow.id)
                .appendQueryParameter("identityId", identityId)
                .appendQueryParameter("verificationId", verificationId)
                .build()
                .toString()
        }

    // Switches to TimedOut unless the page has finished loading before the delay ends.
    private fun scheduleTimerOnLoading() {
        viewModelScope.launch {
            delay(TIMEOUT_IN_MILLIS)
            // Only onPageLoaded sets this flag, so a Failed, Closed or Reloading state can still
            // be replaced by TimedOut when the delay ends. The job runs in viewModelScope, so it
            // stops when the view model is cleared.
            if (!pageLoaded) {
                stateFlow.value = UiState.TimedOut
            }
        }
    }

    fun resetState() {
        stateFlow.value = UiState.Idle
    }

    inner class StateActions {

        fun onPageLoaded() {
            stateFlow.value = UiState.Completed
            pageLoaded = true
        }

        fun onClose() {
            stateFlow.value = UiState.Closed
        }

        fun onReload() {
            stateFlow.value = UiState.Reloading
        }

        fun onFailed() {
            stateFlow.value = UiState.Failed
        }

        fun onDismiss() {
            stateFlow.value = UiState.Dismissed
        }
    }

    sealed class UiState {
        object Idle : UiState()
        object Dismissed : UiState()
        object Completed : UiState()
        object TimedOut : UiState()
        object Failed : UiState()
        object Reloading : UiState()
        object Closed : UiState()
    }
}
