/*
 * Captures one location fix and uploads it. startTracking starts the location service with this
 * view model as the callback and starts a countdown. Each fix that reaches onLocationChange is
 * checked against the stored accuracy threshold, and the first fix that passes stops tracking and
 * is uploaded. If the countdown ends first, the UI falls back to Idle. Upload results set the
 * runtime-enabled flag and the final UI state, and the UI state and permission state are exposed
 * as read-only StateFlows.
 */
package com.bravirex.sdk_components.feature.location.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bravirex.sdk_components.common.models.clean.verification.LocationIntelligenceFlowData
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import com.bravirex.sdk_components.feature_data.location.domain.repo.LocationUploadRepository

import caldebex.module.iovation.private_.CallbackCountDownTimer
import caldebex.module.iovation.private_.CountDownTimer
import caldebex.module.iovation.private_.DispatcherProvider
import caldebex.module.iovation.private_.LocationCallback
import caldebex.module.iovation.private_.LocationData
import caldebex.module.iovation.private_.LocationMapper
import caldebex.module.iovation.private_.LocationPermissionHelper
import caldebex.module.iovation.private_.LocationRuntimeRepo
import caldebex.module.iovation.private_.LocationService
import caldebex.module.iovation.private_.TimerCallback
import caldebex.module.iovation.private_.TimerMetadata

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class LocationViewModel(
    private val locationUploadRepository: LocationUploadRepository,
    private val dispatcher: DispatcherProvider,
    private val locationRuntimeRepo: LocationRuntimeRepo,
    private val locationService: LocationService
) : ViewModel(), TimerCallback, LocationCallback {

    /**
     * Both flows are written only through LocationPermissionHelper.setIfChanged. Permission state
     * starts at Initial, which is the value isPermissionUnknown tests for.
     */
    private val permissionStateFlow = MutableStateFlow<PermissionState>(PermissionState.Initial)
    private val uiStateFlow = MutableStateFlow<UiState>(UiState.Requesting)

    /**
     * Holds the running countdown so cancelTimer can stop it. It is null before startTimer and
     * after cancelTimer, which onTimerFinish and stopTracking both call.
     */
    private var timer: CountDownTimer? = null

    /**
     * Set by requestLocation and read only by onLocationChange, so fixes reach this view model
     * judged against the threshold of the latest request. It is 0f until a request is made.
     */
    private var accuracyThreshold = 0f

    sealed class PermissionState {
        data class Granted(private val permission: String? = null) : PermissionState()
        data class Denied(private val permission: String? = null) : PermissionState()
        data class NeverAskAgain(private val permission: String? = null) : PermissionState()
        object Initial : PermissionState()
    }

    sealed class UiState {
        object Idle : UiState()
        object Requesting : UiState()
        object Uploading : UiState()
        object Uploaded : UiState()
        data class Error(val error: VerificationError) : UiState()
    }

    /**
     * When the countdown runs out without an accepted fix, the UI falls back to Idle, the timer
     * reference is dropped and location updates stop (a retry starts them again).
     */
    override fun onTimerFinish() {
        setUiState(UiState.Idle)
        cancelTimer()
        stopLocationService()
    }

    fun createDefaultFlowData(): LocationIntelligenceFlowData {
        return LocationIntelligenceFlowData(
            isLocationCollected = false,
            accuracy = Float.MIN_VALUE,
            radius = Int.MIN_VALUE,
        )
    }

    fun setPermissionState(newState: PermissionState) =
        LocationPermissionHelper.setIfChanged(permissionStateFlow, newState)

    fun setUiState(state: UiState) = LocationPermissionHelper.setIfChanged(uiStateFlow, state)

    val uiState: StateFlow<UiState> get() = uiStateFlow


    fun isRuntimeEnabled(): Boolean {
        return locationRuntimeRepo.isEnabled()
    }

    fun isPermissionUnknown(): Boolean {
        return permissionState.value == PermissionState.Initial
    }

    fun resetState() {
        setUiState(UiState.Requesting)
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Seconds are converted with LocationPermissionHelper.toMillis, and this view model is passed
     * as the TimerCallback so onTimerFinish runs on expiry. The timer is started before it is
     * stored.
     */
    fun startTimer(timerMetadata: TimerMetadata) {
        timer = createTimer(
            LocationPermissionHelper.toMillis(timerMetadata.durationSeconds),
            LocationPermissionHelper.toMillis(timerMetadata.intervalSeconds),
            this,
        ).also(CountDownTimer::start)
    }

    override fun onLocationChange(locationData: LocationData) {
        handleLocation(locationData, accuracyThreshold)
    }

    /**
     * The threshold stored here applies only to fixes delivered to this view model's own
     * onLocationChange. A different callback receives raw fixes.
     */
    fun requestLocation(callback: LocationCallback, threshold: Float) {
        setUiState(UiState.Requesting)
        accuracyThreshold = threshold
        locationService.start(callback)
    }

    /**
     * Location updates are requested first, then the countdown bounds how long they may run before
     * onTimerFinish stops them.
     */
    fun startTracking(timerMetadata: TimerMetadata, threshold: Float) {
        requestLocation(this, threshold)
        startTimer(timerMetadata)
    }

    fun stopTracking() {
        stopLocationService()
        cancelTimer()
    }

    /**
     * The state moves to Uploading at once and to a final state after the repository call returns
     * on dispatcher.main. A response with an error disables the runtime flag and yields Error. A
     * response without one enables the flag and yields Uploaded. isManual is passed as the
     * repository's force argument.
     */
    fun uploadLocation(locationData: LocationData, isManual: Boolean) {
        setUiState(UiState.Uploading)
        viewModelScope.launch(dispatcher.main) {
            val response = locationUploadRepository.uploadLocation(
                body = LocationMapper.toRequestBody(locationData),
                force = isManual,
            )
            val nextState = response.error?.let {
                setRuntimeEnabled(false)
                UiState.Error(it)
            } ?: run {
                setRuntimeEnabled(true)
                UiState.Uploaded
            }
            setUiState(nextState)
        }
    }

    /**
     * With a threshold of 20f, a fix of accuracy 15 stops the service and the timer and is
     * uploaded with isManual false. A fix of 25 or with null accuracy is ignored, and updates
     * continue until a fix passes or the timer finishes.
     */
    fun handleLocation(locationDataFromGPS: LocationData, threshold: Float) {
        if (isWithinThreshold(locationDataFromGPS, threshold)) {
            stopTracking()
            uploadLocation(locationDataFromGPS, isManual = false)
        }
    }

    /**
     * Lets the caller choose the force flag, whereas the automatic path in handleLocation always
     * passes false.
     */
    fun retryUpload(locationData: LocationData, isForceUpload: Boolean) {
        uploadLocation(locationData, isForceUpload)
    }

    /**
     * A missing accuracy never passes. Equality passes, so 20f against a threshold of 20f is
     * accepted.
     */
    fun isWithinThreshold(locationDataFromGPS: LocationData, threshold: Float): Boolean {
        val accuracy = locationDataFromGPS.accuracy
        return accuracy != null && accuracy <= threshold
    }

    internal val permissionState: StateFlow<PermissionState> get() = permissionStateFlow

    internal fun setRuntimeEnabled(isEnabled: Boolean) =
        locationRuntimeRepo.setEnabled(isEnabled)

    internal fun stopLocationService() = locationService.stop()

    internal fun getIoDispatcher(): CoroutineDispatcher = dispatcher.io

//    TimerCallback updates
    override fun onTimerTick(millisUntilFinished: Long) {}

    internal fun createTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        callback: TimerCallback,
    ): CountDownTimer = CallbackCountDownTimer(
        millisInFuture,
        countDownInterval,
        callback,
    )

//    LocationCallback updates
    override fun onLocationFetchException(exception: Exception) {
    }
}
