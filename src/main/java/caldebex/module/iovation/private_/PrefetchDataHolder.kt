/*
 * Keeps one verification session's state in volatile fields. Callers fill them through setters as
 * the start requests and the socket answer, and read them through getters that fail fast when data
 * is missing. The prefetched data feeds the token and the verification, session and identity ids.
 * The flow is served with any separately set steps in place of its own. clear() puts every field
 * back to its starting value, including a new default config, so the same holder can serve the
 * next verification.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow

/**
 * The verification session in memory, shared by the whole SDK: the host's config, what the start
 * requests returned (access token, verification and identity ids), the flow and its inputs once
 * the socket has joined, and the screen on show.
 */
class PrefetchDataHolder {

    @Volatile
    var metadataId: String? = null
        private set

    /**
     * The host's settings; until the host's own are set, the defaults (the Production backend).
     */
    @Volatile
    var config: PrefetchConfig? = PrefetchConfig()
        private set

    @Volatile
    private var data: PrefetchedData? = null

    @Volatile
    private var flowData: VerificationFlow? = null

    @Volatile
    private var steps: List<VerificationStep>? = null

    @Volatile
    var inputs: List<Input> = emptyList()
        private set

    @Volatile
    var currentScreen: String? = null
        private set

    @Volatile
    var sdkConfig: SdkConfig? = null
        private set

    @Volatile
    var reusageData: ReusageData? = null
        private set

    /** The countries the socket lists (countries.list), for the document screens' pickers. */
    @Volatile
    var countries: List<Country>? = null

    /**
     * Tells whether the start requests' result has been stored. shouldConfirmExit and the save
     * handler check it before anything reads prefetchedData.
     */
    val hasPrefetchData: Boolean get() = data != null

    /**
     * Throws IllegalStateException while no data is set. The same happens for token,
     * verificationId, sessionId and identityId, which all read through this property.
     */
    val prefetchedData: PrefetchedData get() = checkNotNull(data) { "No verification has been started" }

    val token: String get() = prefetchedData.accessToken

    val verificationId: String get() = prefetchedData.verificationId

    /** The verification that a step's requests belong to. */
    val sessionId: String get() = verificationId

    val identityId: String get() = prefetchedData.identityId

    /**
     * The flow as the socket delivered it, with the steps that are to run.
     */
    val verificationFlow: VerificationFlow
        get() {
            val flow = checkNotNull(flowData) { "The verification flow has not been loaded" }
            // Steps set through setSteps replace the flow's own by way of a copy, and the stored
            // flow is left as delivered. With no steps set, the flow comes back unchanged.
            return steps?.let { flow.copy(steps = it) } ?: flow
        }

    val hasFlowData: Boolean get() = flowData != null

    fun setMetadataId(metadataId: String?) {
        this.metadataId = metadataId
    }

    /**
     * Accepts null, which leaves config null until the next set or clear().
     */
    fun setConfig(config: PrefetchConfig?) {
        this.config = config
    }

    fun setPrefetchedData(data: PrefetchedData) {
        this.data = data
    }

    fun setFlowData(flow: VerificationFlow) {
        flowData = flow
    }

    fun setSteps(steps: List<VerificationStep>) {
        this.steps = steps
    }

    fun setInputs(inputs: List<Input>) {
        this.inputs = inputs
    }

    fun setSdkConfig(sdkConfig: SdkConfig) {
        this.sdkConfig = sdkConfig
    }

    fun setReusageData(reusageData: ReusageData) {
        this.reusageData = reusageData
    }

    fun setCurrentScreen(screenName: String) {
        currentScreen = screenName
    }

    /**
     * Leaving needs a confirmation once a verification is under way, except on the final screen
     * and on the exit confirmation itself.
     */
    fun shouldConfirmExit(): Boolean =
        hasPrefetchData && currentScreen != SCREEN_SUCCESS && currentScreen != SCREEN_EXIT

    /**
     * Afterwards hasPrefetchData and hasFlowData are false, shouldConfirmExit is false and config
     * is a new default: the same state as a newly built holder.
     */
    fun clear() {
        countries = null
        data = null
        flowData = null
        steps = null
        inputs = emptyList()
        currentScreen = null
        sdkConfig = null
        reusageData = null
        config = PrefetchConfig()
        metadataId = null
    }

    /**
     * These names are matched exactly against currentScreen. For example, with data set and
     * currentScreen null, shouldConfirmExit is true, and with "verificationSuccess" it is false.
     */
    private companion object {
        const val SCREEN_SUCCESS = "verificationSuccess"
        const val SCREEN_EXIT = "verificationExit"
    }
}
