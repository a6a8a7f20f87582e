/*
 * Prepares a verification flow before its screens open. It reads launch arguments from saved state
 * and asks the repository for prefetch data. On a Data result it connects a socket, and each
 * Joined state fills the shared holder. The state goes from Loading to whatever the repository
 * returns, then to Ready after joining, and socket errors switch it to Error. Construction starts
 * the loading, and onCleared is where the socket and holder get torn down.
 */
package com.bravirex.sdk_components.feature.prefetch

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.MetadataProxy
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.feature_data.prefetch.data.repo.DataPrefetchRepo
import caldebex.module.iovation.private_.BiometricRuntimeRepo
import caldebex.module.iovation.private_.DrawablePrefetchUtil
import caldebex.module.iovation.private_.LocaleManager
import caldebex.module.iovation.private_.NamedDispatchers
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.PrefetchDataSaveStateHandler
import caldebex.module.iovation.private_.PrefetchState
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.DeviceFingerprint
import caldebex.module.iovation.private_.SocketState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class DataPrefetchVm(
    private val savedState: SavedStateHandle,
    private val socketManager: SocketManager,
    private val dataPrefetchRepo: DataPrefetchRepo,
    private val biometricRuntimeRepo: BiometricRuntimeRepo,
    private val prefetchDataSaveStateHandler: PrefetchDataSaveStateHandler,
    private val prefetchDataHolder: PrefetchDataHolder,
    private val deviceFingerprint: DeviceFingerprint,
    private val drawablePrefetchUtil: DrawablePrefetchUtil
) : ViewModel(), SdkKoinComponent {

    /**
     * Each argument is read on first use, and a missing key gives null, which is passed to the
     * repository as it is.
     */
    private val metadataProxy by lazy { savedState.get<MetadataProxy?>("ARG_METADATA") }
    private val clientId by lazy { savedState.get<String?>("ARG_CLIENT_ID") }
    private val flowId by lazy { savedState.get<String?>("ARG_FLOW_ID") }
    private val configurationId by lazy { savedState.get<String?>("ARG_CONFIGURATION_ID") }
    private val encryptionConfigurationId by lazy { savedState.get<String?>("ARG_ENCRYPTION_CONFIGURATION_ID") }
    /**
     * The first access stores the metadata id and the settings from the host's metadata on the holder. Init
     * touches this value, so that happens at construction.
     */
    val config by lazy {
        prefetchDataHolder.setMetadataId(metadataProxy?.metadata)
        dataPrefetchRepo.settingsOf(metadataProxy, prefetchDataHolder.config).also(prefetchDataHolder::setConfig)
    }

    private val mutableState = MutableStateFlow<PrefetchState>(PrefetchState.Loading)
    val state: StateFlow<PrefetchState>
        get() = mutableState

    /**
     * The work in loadFlowData runs on this dispatcher instead of the scope's default one.
     */
    private val requestDispatcher = NamedDispatchers.create("RequestHandler")

    init {
        // If the config or its language is null, the locale is left unchanged.
        config?.language?.let { LocaleManager.setLanguageId(it.id) }
        // When saved state holds ARG_DATA_PREFETCH (a restored process), the verification saved
        // there is loaded again instead of a new one.
        if (savedState.contains("ARG_DATA_PREFETCH")) prefetchDataSaveStateHandler.restore(prefetchDataHolder, savedState)
        loadFlowData()
    }

    private suspend fun loadVerificationFlow() {
        // The holder is written to saved state before connecting, and the same handler reads it
        // back into the holder after each Joined state.
        prefetchDataSaveStateHandler.save(prefetchDataHolder, savedState)
        socketManager.connect()
        // This handler is registered after connect() and sends the device fingerprint signals for
        // the holder's current verification id.
        socketManager.onConnectBody {
            val signals = deviceFingerprint.collect(prefetchDataHolder.verificationId)
            socketManager.sendAnalytics(signals.event, signals.payload)
        }
        socketManager.onErrorEvents { mutableState.value = PrefetchState.Error(MediaVerificationError.SOCKET_ERROR) }
        socketManager.onJsonParseError { mutableState.value = PrefetchState.Error(MediaVerificationError.JSON_PARSE_EXCEPTION) }
        // Only Joined states act here, and any other socket state is ignored.
        socketManager.stateFlowReadOnly.collect {
            if (it is SocketState.Joined) {
                prefetchDataHolder.setSteps(it.verification.steps)
                prefetchDataHolder.setFlowData(it.verification)
                prefetchDataHolder.setInputs(it.inputs)
                // This call suspends until every web step's image prefetch returns, so Ready is
                // set only after that.
                fetchAndHoldWebContainerImages()
                it.sdkConfig?.let { config -> prefetchDataHolder.setSdkConfig(config) }
                prefetchDataSaveStateHandler.restore(prefetchDataHolder, savedState)
                // Ready is set after the restore from saved state, so screens that observe Ready
                // see the restored holder.
                mutableState.value = PrefetchState.Ready
            }
        }
    }

    private suspend fun fetchAndHoldWebContainerImages() {
        // Only WebVerificationStep entries are prefetched, by their url, and other step types are
        // skipped.
        prefetchDataHolder.verificationFlow.steps.forEach {
            if (it is WebVerificationStep) drawablePrefetchUtil.prefetch(it.url)
        }
    }

    override fun onCleared() {
        // Once the flow is ready, the socket and the loaded data stay for the next screens.
        if (mutableState.value !is PrefetchState.Ready) {
            socketManager.disconnect()
            prefetchDataHolder.clear()
        }
        super.onCleared()
    }

    fun loadFlowData() {
        viewModelScope.launch(requestDispatcher) {
            // A repeated call, for example after an Error, resets the state to Loading. The write
            // is skipped when the state is already Loading.
            if (mutableState.value !is PrefetchState.Loading) mutableState.value = PrefetchState.Loading
            dataPrefetchRepo.loadPrefetchData(
                clientId, flowId, metadataProxy, config, configurationId, encryptionConfigurationId
            ).let {
                mutableState.value = it
                // Any result other than Data stays as the final state, and the socket is never
                // connected.
                if (it !is PrefetchState.Data) return@launch
                // The runtime and config from the result are stored before loadVerificationFlow
                // saves the holder and connects.
                biometricRuntimeRepo.setRuntime(it.biometricRuntime)
                prefetchDataHolder.setConfig(it.config)
                loadVerificationFlow()
            }
        }
    }

}
