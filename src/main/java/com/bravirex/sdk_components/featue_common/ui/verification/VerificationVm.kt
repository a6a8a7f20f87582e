/*
 * A ViewModel that keeps a verification session's list of inputs in step with socket events. When
 * it is built, it saves the prefetch holder into the SavedStateHandle, starts analytics, connects
 * the socket if it is not ready, and launches two collectors in viewModelScope. A Verification
 * event swaps only the CONNECTION_DATA input for a success or error entry. A Joined event replaces
 * the whole list, and each non-null usage value pushes true to a private analytics flow. onCleared
 * reverses this setup, and saveState repeats the first save so later holder changes such as the
 * current screen are stored.
 */
package com.bravirex.sdk_components.featue_common.ui.verification

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.input.InputError
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.core.utils.FlavorType
import com.bravirex.sdk_components.crash_reporter.reporter.CrashReporter
import org.koin.core.component.inject
import caldebex.module.iovation.private_.AnalyticsRegistry
import caldebex.module.iovation.private_.FlavorProvider
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.PrefetchDataSaveStateHandler
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.SocketState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class VerificationVm(
    private val analyticsRegistry: AnalyticsRegistry,
    private val savedStateHandle: SavedStateHandle,
    private val prefetchDataSaveStateHandler: PrefetchDataSaveStateHandler,
    private val prefetchDataHolder: PrefetchDataHolder,
    private val socketManager: SocketManager
) : ViewModel(), SdkKoinComponent {

    /**
     * Koin's inject() is lazy, so the reporter is resolved on first use in startServices, not at
     * construction.
     */
    private val crashReporter: CrashReporter by inject()

    /**
     * Starts from the holder's inputs on first access, and after that only the socket collectors
     * change it; initialInputs reads the holder separately and never sees socket updates.
     */
    private val mutableInputsFlow: MutableStateFlow<List<Input>> by lazy {
        MutableStateFlow(prefetchDataHolder.inputs)
    }

    /**
     * Built with no replay, so a value emitted while nothing collects it is dropped.
     */
    private val mutableAnalyticsValidationErrorFlow by lazy {
        MutableSharedFlow<Boolean>()
    }

    val initialInputs: List<Input> by lazy {
        prefetchDataHolder.inputs
    }

    val prefetchedData: PrefetchedData by lazy {
        prefetchDataHolder.prefetchedData
    }

    val inputsFlow: StateFlow<List<Input>> get() = mutableInputsFlow

    /** The inputs as the socket last reported them. */
    fun getInputs(): List<Input> = inputsFlow.value

    /**
     * Reads the holder on every access, so it always reflects the holder's current value.
     */
    val verificationFlow: VerificationFlow get() = prefetchDataHolder.verificationFlow

    init {
        prefetchDataSaveStateHandler.save(prefetchDataHolder, savedStateHandle)
        analyticsRegistry.start()
        startServices()
    }

    private fun startServices() {
        // The handler is registered only in PROD, and onCleared unregisters it under the same
        // check, so the two calls stay paired.
        if (FlavorProvider.getFlavor() == FlavorType.PROD) {
            crashReporter.registerUncaughtExceptionHandler()
        }
        // The ready check avoids calling connect on a socket that is already ready, but onCleared
        // disconnects it either way.
        if (!socketManager.isReady()) {
            socketManager.connect()
        }
        viewModelScope.launch {
            socketManager.getUsageFlow().collect {
                it?.let {
                    mutableAnalyticsValidationErrorFlow.emit(true)
                }
            }
        }

        viewModelScope.launch {
            socketManager.stateFlowReadOnly.collect { state ->
                if (state is SocketState.Verification) {
                    val data = state.result
                    val inputId = VerificationType.CONNECTION_DATA.key
                    // Replace the connection data input with its reported result
                    if (data.data?.inputId == inputId) {
                        // With an error whose isRetryable is null, the entry is ERROR with
                        // InputError(message, false, code); with no error it is SUCCESS and
                        // carries no error.
                        val input = data.error?.let {
                            val error = InputError(it.message, data.isRetryable ?: false, it.code)
                            Input(inputId, InputStatus.ERROR, error = error)
                        } ?: Input(inputId, InputStatus.SUCCESS)
                        // map keeps the list order and every other input; if no input has this id,
                        // the list stays the same.
                        mutableInputsFlow.value =
                            mutableInputsFlow.value.map { if (it.id == inputId) input else it }
                    }
                }
                // An inputs update replaces the whole list, including any result set from an
                // earlier Verification event.
                if (state is SocketState.Joined) {
                    mutableInputsFlow.value = state.inputs
                }
            }
        }
    }

    override fun onCleared() {
        if (FlavorProvider.getFlavor() == FlavorType.PROD) {
            crashReporter.unregisterUncaughtExceptionHandler()
        }
        socketManager.disconnect()
        // The holder is cleared after the socket disconnects, so later reads of the holder no
        // longer see this session's data.
        prefetchDataHolder.clear()
        super.onCleared()
    }

    fun setCurrentScreen(screenName: String) {
        prefetchDataHolder.setCurrentScreen(screenName)
    }

    fun saveState() {
        prefetchDataSaveStateHandler.save(prefetchDataHolder, savedStateHandle)
    }
}
