/*
 * Reports a verification load's progress as one value. Loading and Ready are singletons compared
 * by identity, while Data and Error carry their payload and compare by value.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig

/**
 * Where loading a verification stands: requests running, the verification created (its runtime
 * and settings; the socket is still to deliver the flow), the flow ready, or the error to show.
 */
sealed class PrefetchState {
    object Loading : PrefetchState()

    data class Data(val biometricRuntime: BiometricRuntime, val config: PrefetchConfig?) : PrefetchState()

    object Ready : PrefetchState()

    data class Error(val error: MediaVerificationError) : PrefetchState()
}
