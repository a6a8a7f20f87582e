/*
 * Shows a retry-or-skip screen after fetching the device location has timed out, and uploads the
 * location it then gets through LocationViewModel. The view model's uiState flow drives the
 * screen: Requesting wires up the retry and skip buttons, Uploading shows a loading dialog,
 * Uploaded moves on to the next step, and Error opens an error screen. Retry asks the view model
 * for location updates, with this fragment as the callback, and starts a timer only when GPS is
 * on. A GPS dialog sends the user to the system location settings, and on return the GPS check
 * either retries or shows the dialog again.
 */
package com.bravirex.sdk_components.feature.location.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.LocationIntelligenceFlowData
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.location.viewmodel.LocationViewModel
import com.bravirex.sdk_components.feature.location.viewmodel.LocationViewModel.UiState
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.ErrorScreenInputData
import caldebex.module.iovation.private_.LocationCallback
import caldebex.module.iovation.private_.LocationData
import caldebex.module.iovation.private_.LocationDataFactory
import caldebex.module.iovation.private_.LocationPermissionHelper
import caldebex.module.iovation.private_.MetamapDrawableResources
import caldebex.module.iovation.private_.MetamapFragmentLocationFetchTimeoutErrorBinding
import caldebex.module.iovation.private_.MetamapLayoutResources
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.TimerMetadata
import caldebex.module.iovation.private_.ViewIdRes

internal class LocationFetchTimeOutErrorFragment :
    BaseVerificationFragment(MetamapLayoutResources.metamap_fragment_location_fetch_timeout_error),
    LocationCallback {

    private val binding by viewBinding(MetamapFragmentLocationFetchTimeoutErrorBinding::bind)

    private val viewModel: LocationViewModel by viewModel()

    /**
     * Stays null when no context is attached, and lazy caches that null for the fragment's
     * lifetime.
     */
    private val locationManager: LocationManager? by lazy {
        context?.let { ContextCompat.getSystemService(it, LocationManager::class.java) }
    }

    /**
     * Set in onCreate. It supplies the accuracy threshold, the timeout in seconds and the skip
     * setting.
     */
    private lateinit var flowData: LocationIntelligenceFlowData

    /**
     * Holds whatever toggleLoadingDialog returned last, so the next toggle works on the same
     * dialog.
     */
    private var loadingDialog: Dialog? = null

    /**
     * The last reading that met the accuracy threshold. A retry passes its accuracy to
     * requestLocation, or 0f when there is none.
     */
    private var lastLocation: LocationData? = null

    /**
     * Registered in a property initializer, because the Activity Result API needs registration
     * before the fragment is started.
     */
    private val gpsSettingsLauncher = registerGpsSettingsLauncher(
        onGpsSettingOn = ::handleRetryClick, onGpsSettingOff = ::showGPSSettingAlert
    )

    override val screenName: String = "locationFetchTimeOutErrorFragment"

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        // The back arrow is hidden, so the user leaves only through retry, skip or the API result.
        toolbar.isBackImageVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createDestination always sets this argument; a missing one throws here.
        flowData = requireArguments().getParcelable("argLocationIntelligenceKey")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeApiState()
    }

    private fun registerGpsSettingsLauncher(
        onGpsSettingOn: () -> Unit, onGpsSettingOff: () -> Unit
    ) = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _: ActivityResult ->
        handleGpsSettingsResult(onGpsSettingOn, onGpsSettingOff)

    }

    // Called on return from the system location settings screen.
    private fun handleGpsSettingsResult(onGpsSettingOn: () -> Unit, onGpsSettingOff: () -> Unit) {
        // The settings activity's result code is ignored and the GPS state is read again. A null
        // locationManager counts as GPS off.
        if (locationManager != null && LocationPermissionHelper.isGpsEnabled(locationManager!!)) {
            onGpsSettingOn()
        } else {
            onGpsSettingOff()
        }
    }

    override fun onLocationChange(locationData: LocationData) {
        // Readings with no accuracy are dropped. Otherwise a reading passes when its value is at
        // or below the threshold: with a threshold of 50, 30 is uploaded, while 80 is ignored and
        // updates keep coming.
        locationData.accuracy?.let { newAccuracy ->
            if (newAccuracy <= flowData.accuracy) {
                // Location updates stop before the upload, so later readings do not start a second
                // upload.
                resetFlowState()
                lastLocation = locationData
                viewModel.uploadLocation(locationData = locationData, isManual = false)
            }
        }

    }

    private fun resetFlowState() {
        showLoadingState(false)
        viewModel.stopLocationService()
    }

    override fun onLocationFetchException(exception: Exception) {
        // Every fetch exception is handled the same way, by asking the user to enable GPS.
        showGPSSettingAlert()
    }

    private fun observeApiState() {
        // Collection follows the view lifecycle and is suspended while the view is below STARTED,
        // so these handlers never touch the binding after the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiState.collect(ApiStateCollector())
        }
    }

    private inner class ApiStateCollector : FlowCollector<UiState> {
        override suspend fun emit(state: UiState) {
            // Requesting is the only state that attaches the click listeners, so the buttons do
            // nothing until the view model emits it.
            when (state) {
                is UiState.Idle -> resetLoadingState()
                is UiState.Requesting -> setupDisabledState()
                is UiState.Uploaded -> handleApiSuccess()
                is UiState.Error -> handleApiError(state.error.mediaError)
                is UiState.Uploading -> showLoadingState(true)
            }
        }
    }

    companion object {

        /**
         * The bundle key must match the one read in onCreate.
         */
        fun createDestination(data: LocationIntelligenceFlowData): NavigationDestination = NavigationDestination(
            actionId = ViewIdRes.toLocationFetchTimeOutError,
            args = bundleOf("argLocationIntelligenceKey" to data)
        )

    }

    private fun handleApiError(e: MediaVerificationError) {
        showLoadingState(false)
        // Cancels the timer started in checkAndRequestLocation, then re-enables retry for when the
        // user comes back to this screen.
        viewModel.cancelTimer()
        binding.retryButton.isEnabled = true
        navigation.navigateTo(
            BaseErrorFragment.newInstance(
                ErrorScreenInputData(
                    icon = e.iconRes,
                    title = getString(e.titleRes),
                    subtitle = getString(e.messageRes),
                    primaryButtonLabel = getString(e.primaryButtonLabel),
                    error = e,
                )
            )
        )
        viewModel.resetState()
    }

    private fun handleApiSuccess() {
        showLoadingState(false)
        viewModel.cancelTimer()
        binding.retryButton.isEnabled = true
        // Same cleanup as the error path, followed by forward navigation instead of the error
        // screen.
        navigation.goToNextStep()
    }

    private fun resetLoadingState() {
        viewModel.cancelTimer()
        showLoadingState(false)
        binding.retryButton.isEnabled = true
    }

    private fun onRetryButtonClick(view: View) {
        handleRetryClick()
    }

    private fun handleRetryClick() {
        checkAndRequestLocation()
    }

    private fun checkAndRequestLocation() {
        // Location is requested whether or not GPS is on. The loading dialog, the disabled button
        // and the timer below follow only when GPS is on.
        viewModel.requestLocation(
            this, lastLocation?.accuracy ?: 0f
        )
        if (locationManager != null && LocationPermissionHelper.isGpsEnabled(locationManager!!)) {
            showLoadingState(true)
            binding.retryButton.isEnabled = false
            viewModel.startTimer(TimerMetadata(flowData.timeoutSeconds))
        }
    }

    private fun setupDisabledState() {
        binding.locationIcon.setImageResource(MetamapDrawableResources.metamap_ic_location_disabled)
        // The skip link is shown only when isSkipRequired is false.
        binding.utvSkip.isVisible = !flowData.isSkipRequired
        binding.retryButton.setOnClickListener(::onRetryButtonClick)
        setupSkipButton()
    }

    private fun setupSkipButton() {
        binding.utvSkip.setOnClickListener(::onSkipClick)
    }

    private fun onSkipClick(view: View) {
        // Skipping uploads a record holding only the device name, the Android version and the
        // current time. isForceUpload is set so the upload goes ahead without a position.
        val currentTimeMillis = LocationPermissionHelper.getCurrentTimeMillis()
        val deviceName = LocationPermissionHelper.getDeviceName()
        val androidVersion = LocationPermissionHelper.getAndroidVersion()

        viewModel.retryUpload(
            locationData = LocationDataFactory.create(
                deviceName = deviceName, androidVersion = androidVersion, timestamp = currentTimeMillis
            ), isForceUpload = true
        )
    }

    private fun showLoadingState(loading: Boolean) {
        // Passes the current dialog in and keeps the returned one, which the helper may have
        // created or dismissed.
        loadingDialog = LocationPermissionHelper.toggleLoadingDialog(this, loadingDialog, loading)
    }

    private fun showGPSSettingAlert(): AlertDialog? {
        val builder = AlertDialog.Builder(requireContext())
        // The dialog cannot be cancelled, so the only way out is OK, which opens the location
        // settings.
        return builder.setCancelable(false).setMessage(getString(MetamapStringResources.metamap_location_intelligence_gps_dialog_message))
            .setCancelable(false)
            .setPositiveButton(getString(MetamapStringResources.metamap_lable_ok)) { dialog, which ->
                openLocationSettings(
                    dialog, which
                )
            }.create()?.also { it.show() }
    }

    private fun openLocationSettings(dialog: DialogInterface?, which: Int) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // The result is handled by handleGpsSettingsResult, which retries if GPS is now on or
        // shows this alert again.
        gpsSettingsLauncher.launch(intent)
    }

}
