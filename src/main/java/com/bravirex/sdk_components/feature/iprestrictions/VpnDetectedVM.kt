/*
 * Holds the state of a screen shown when a VPN is detected: it starts as Loaded with a fixed
 * VPN-detected error. tryAgain switches to Loading, reruns the connection-data verification
 * through NetManager and ConnectionApi, and then publishes Loaded with the new result. The UI only
 * reads stateFlow, and tryAgain is the only writer of mutableState.
 */
package com.bravirex.sdk_components.feature.iprestrictions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.ErrorDetails
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.feature_data.iprestrictions.data.remote.ConnectionApi
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.VerifyResponse
import caldebex.module.iovation.private_.InputStatusResultMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class VpnDetectedVM(
    private val netManager: NetManager,
    private val connectionApi: ConnectionApi,
    private val prefetchDataHolder: PrefetchDataHolder
) : ViewModel() {

    sealed class ViewState {
        data class Loaded(val error: VerificationError?) : ViewState()
        object Loading : ViewState()
    }

    /**
     * The initial value reads error, which is declared further down but has no backing field, so
     * its getter builds the value when it is read here.
     */
    private val mutableState: MutableStateFlow<ViewState> =
        MutableStateFlow(ViewState.Loaded(error))

    val stateFlow: StateFlow<ViewState>
        get() = mutableState

    private val error: VerificationError
        get() = VerificationError(
            MediaVerificationError.CONNECTION_DATA_VPN_DETECTED,
            ErrorDetails.RestrictionErrorDetails(
                false,
                3
            )
        )

    fun tryAgain() {
        mutableState.value = ViewState.Loading
        // Each call starts its own coroutine in viewModelScope without cancelling an earlier one,
        // so overlapping calls end on whichever response arrives last; the work stops when the
        // ViewModel is cleared.
        viewModelScope.launch {
            val verifierResponse: VerifyResponse<Any?> = netManager.processVerification(
                VerificationType.CONNECTION_DATA,
                InputStatusResultMapper()
            ) {
                connectionApi.connect(prefetchDataHolder.verificationId)
            }
            // An unspecific error is shown as if there were no error.
            mutableState.value =
                ViewState.Loaded(
                    if (verifierResponse.error?.mediaError == MediaVerificationError.OTHER) {
                        null
                    } else {
                        // When the response carries no error this is null as well, so Loaded(null)
                        // covers both success and the unspecific case.
                        verifierResponse.error
                    }
                )
        }
    }
}
