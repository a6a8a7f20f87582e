/*
 * Drives the location verification step. It asks for fine location permission, waits for a fix
 * accurate enough for the flow settings, uploads it through the view model, and then moves to the
 * next step or an error screen. Permission outcomes and upload states are first written to the
 * view model. They come back through two flow collectors, which call the public show and handle
 * methods here. Each prompt sets the icon, texts and continue action, so what the button does
 * depends on the last state shown. A fetch starts the view model's location updates and a timer,
 * with this fragment as the location callback.
 */
package com.bravirex.sdk_components.feature.location.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravirex.metamap_sdk.databinding.MetamapFragmentVerifyLocationBinding
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.LocationIntelligenceFlowData
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.location.viewmodel.LocationViewModel
import com.bravirex.sdk_components.feature.location.viewmodel.LocationViewModel.PermissionState
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.createErrorScreenInputData
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.LocationDataFactory
import caldebex.module.iovation.private_.LocationData
import caldebex.module.iovation.private_.LocationPermissionHelper
import caldebex.module.iovation.private_.LocationCallback
import caldebex.module.iovation.private_.MetamapDrawableResources
import caldebex.module.iovation.private_.MetamapLayoutResources
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.TimerMetadata
import caldebex.module.iovation.private_.ViewIdRes

/**
 * Implements LocationCallback so that fixes and fetch failures requested through
 * startLocationUpdates are reported straight back to this fragment.
 */
internal class VerifyLocationFragment :
    BaseVerificationFragment(MetamapLayoutResources.metamap_fragment_verify_location),
    LocationCallback {

    private val logTag = "LocationFragment"
    /**
     * Binds to requireView(), so it must only be read while the fragment's view exists.
     */
    private val binding by viewBinding { fragment: Fragment ->
        MetamapFragmentVerifyLocationBinding.bind(fragment.requireView())
    }
    internal val viewModel: LocationViewModel by viewModel()
    /**
     * Read from the arguments once, on first use. If the key is missing, the view model's default
     * flow data is used instead, so flowData itself is never null.
     */
    private val flowData by lazy {
        requireArguments().getParcelable<LocationIntelligenceFlowData>("argLocationIntelligenceKey")
            ?: run {
                viewModel.createDefaultFlowData()
            }
    }
    /**
     * Built in the initializer with the three update callbacks below. Each callback records one
     * possible outcome of the permission request as a PermissionState.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        LocationPermissionHelper.requestLocationPermission(
            this,
            locationPermission,
            ::updatePermissionGranted,
            ::updatePermissionDeny,
            ::updateNeverAskAgain
        )

    /**
     * Holds the dialog returned by the last toggle so the next toggle can act on it. It is null
     * until one has been created.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Looked up once. If the fragment has no context at first access, this stays null for good and
     * every GPS check below is skipped.
     */
    private val locationManager: LocationManager? by lazy {
        ContextCompat.getSystemService(context ?: return@lazy null, LocationManager::class.java)
    }

    /**
     * Registered in the initializer, as AndroidX requires before the fragment is created. The
     * result itself is ignored: on return from settings, the fetch restarts only if GPS is now on.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _: ActivityResult ->
        locationManager?.let { locationManager ->
            if (LocationPermissionHelper.isGpsEnabled(locationManager)) {
                checkLocationAndFetch()
            }
        }
    }

    companion object {
        const val locationPermission: String = Manifest.permission.ACCESS_FINE_LOCATION

        /**
         * Pairs with flowData: the bundle key must stay
         * "argLocationIntelligenceKey".
         */
        fun createDestination(flowData: LocationIntelligenceFlowData): NavigationDestination =
            NavigationDestination(
                ViewIdRes.toVerifyLocation,
                Bundle().apply {
                    putParcelable("argLocationIntelligenceKey", flowData)
                },
            )
    }

    // Fragment lifecycle methods
    override fun onStart() {
        super.onStart()

        val context = requireContext()

        // Runs on every start, including return from app settings, so a permission granted outside
        // the app is picked up here. When the permission is missing, the request is launched only
        // if the view model does not report it as unknown; otherwise the screen waits for a tap.
        if (!LocationPermissionHelper.isLocationPermissionGranted(context)) {
            if (!viewModel.isPermissionUnknown()) {
                permissionLauncher.launch(locationPermission)
            }
        } else {
            // Permission granted: update ViewModel state
            viewModel.setPermissionState(PermissionState.Granted(locationPermission))

        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both collectors start here because their callbacks write to binding. Using the view
        // lifecycle scope ends them when the view is destroyed.
        observePermissionState()
        observeApiState()
    }

    private fun observePermissionState() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.permissionState.collect(PermissionStateCollector(this@VerifyLocationFragment))
        }
    }

    private fun observeApiState() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.uiState
                .collect(ApiStateCollector(this@VerifyLocationFragment))
        }
    }

    /**
     * These callbacks only record the outcome; the screen changes once PermissionStateCollector
     * receives the new state.
     */
    fun updatePermissionGranted(permission: String) {
        viewModel.setPermissionState(
            PermissionState.Granted(permission)
        )
    }

    fun updatePermissionDeny(permission: String) {
        viewModel.setPermissionState(
            PermissionState.Denied(permission)
        )
    }

    fun updateNeverAskAgain(permission: String) {
        viewModel.setPermissionState(
            PermissionState.NeverAskAgain(permission)
        )
    }

    // Location state UI methods
    fun showVerificationStep() {
        showLocationVerificationStep()
    }

    /**
     * Granted screen: continue starts the fetch, and the skip link is visible only when
     * flowData.isSkipRequired is false.
     */
    private fun showLocationVerificationStep() = with(binding) {
        iconImage.setImageResource(MetamapDrawableResources.metamap_ic_location_verification_step)
        setSkipClickListener(this)

        utvSkip.isVisible = !flowData.isSkipRequired
        titleText.text = getString(MetamapStringResources.metamap_thankyou_providing_location)
        descriptionText.text = getString(MetamapStringResources.metamap_can_proceed_verification)
        continueButton.text = getString(MetamapStringResources.metamap_label_continue)
        continueButton.setOnClickListener(::onContinueClick)
    }

    /**
     * Stops any running location updates before showing the prompt whose button opens the app
     * settings.
     */
    fun showLocationDisabledState() {
        stopLocationService()
        showLocationSettingsPrompt()
    }

    private fun showLocationSettingsPrompt() = with(binding) {
        iconImage.setImageResource(MetamapDrawableResources.metamap_ic_location_disabled)
        setSkipClickListener(this)
        utvSkip.isVisible = !flowData.isSkipRequired
        titleText.text = getString(MetamapStringResources.metamap_could_not_access_location)
        descriptionText.text =
            getString(MetamapStringResources.metamap_location_disabled_desc_never_ask_again)
        continueButton.text = getString(MetamapStringResources.metamap_open_location_settings)
        continueButton.setOnClickListener(::onOpenSettingsClick)
    }

    /**
     * Also stops updates. Here continue asks for permission again, but only if it is still
     * missing.
     */
    fun showGrantAccessState() {
        stopLocationService()
        showGrantAccessPrompt()
    }

    private fun showGrantAccessPrompt() = with(binding) {
        iconImage.setImageResource(MetamapDrawableResources.metamap_ic_location_disabled)
        setSkipClickListener(this)

        utvSkip.isVisible = !flowData.isSkipRequired
        continueButton.text = getString(MetamapStringResources.metamap_grant_location_access)
        descriptionText.text = getString(MetamapStringResources.metamap_location_disabled_desc)
        continueButton.setOnClickListener(::onGrantClick)
    }

    fun showAllowAccessState() {
        showAllowAccessPrompt()
    }

    /**
     * Unlike the other prompts, this one leaves the skip link's listener and visibility as they
     * were.
     */
    private fun showAllowAccessPrompt() = with(binding) {
        iconImage.setImageResource(MetamapDrawableResources.metamap_ic_location_verification_step)
        titleText.text = getString(MetamapStringResources.metamap_please_allow_location_access)
        descriptionText.text = getString(MetamapStringResources.metamap_enable_location_desc)
        continueButton.text = getString(MetamapStringResources.metamap_allow_locaiton_access)
        continueButton.setOnClickListener(::onAllowClick)
    }

    // Button click listeners
    private fun onContinueClick(view: View) {
        checkLocationAndFetch()
    }

    private fun onGrantClick(view: View) {
        requestLocationPermission()
    }

    private fun onAllowClick(view: View) {
        launchPermissionRequest()
    }

    private fun onOpenSettingsClick(view: View) {
        LocationPermissionHelper.openAppSettings(this)
    }

    /**
     * Skip action: builds location data from the device name, Android version and current time,
     * and sends it through retryUpload with true as the second argument.
     */
    private fun onSubmitCurrentLocation(view: View) {
        val currentTimeMillis = LocationPermissionHelper.getCurrentTimeMillis()
        val deviceName = LocationPermissionHelper.getDeviceName()
        val androidVersionName = LocationPermissionHelper.getAndroidVersionName()
        viewModel.retryUpload(
            LocationDataFactory.create(
                deviceName,
                androidVersionName,
                currentTimeMillis
            ), true
        )
    }

    // Helper methods for permission and location
    private fun requestLocationPermission() {
        val context = requireContext()
        // Guarded version used by the grant button, whereas launchPermissionRequest below asks
        // unconditionally.
        if (!LocationPermissionHelper.isLocationPermissionGranted(context)) {
            permissionLauncher.launch(locationPermission)
        }
    }

    private fun launchPermissionRequest() {
        permissionLauncher.launch(locationPermission)
    }

    private fun checkLocationAndFetch() {
        // Location updates are requested before the GPS check, so with GPS off a fetch failure
        // reaches onLocationFetchException, which offers the settings dialog. Continue is disabled
        // and the loader and timer are started only when GPS is on.
        startLocationUpdates(this)
        locationManager?.let { locationManager ->
            if (LocationPermissionHelper.isGpsEnabled(locationManager)) {
                binding.continueButton.isEnabled = false
                showLoadingState(isLoading = true)
                requestLocationFetch()
            }
        }
    }

    fun showLoadingState(isLoading: Boolean) {
        // Replaces the stored dialog with whatever the helper returns for the new state.
        loadingDialog = LocationPermissionHelper.toggleLoadingDialog(
            this,
            loadingDialog,
            isLoading
        )
    }

    /**
     * Starts location updates
     * @param locationUpdateListener the location update listener
     */
    private fun startLocationUpdates(locationUpdateListener: LocationCallback) {
        viewModel.requestLocation(
            locationUpdateListener,
            flowData.accuracy,
        )
    }

    private fun requestLocationFetch() {
        // The timer length comes from the flow's timeoutSeconds.
        viewModel.startTimer(TimerMetadata(flowData.timeoutSeconds))
    }

    private fun stopLocationService() {
        viewModel.stopLocationService()
    }

    /**
     * Called when the upload state is Idle. The steps run in order: hide the loader, cancel the
     * timer, open the timeout error screen, reset the view model, then re-enable continue so
     * another attempt is possible.
     */
    fun onLocationTimeout() {
        showLoadingState(isLoading = false)
        viewModel.cancelTimer()
        navigation.navigateTo(LocationFetchTimeOutErrorFragment.createDestination(flowData))
        viewModel.resetState()
        binding.continueButton.isEnabled = true
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        toolbar.setBackImageVisible(false)
    }

    /**
     * The error screen's texts come from the error's string resources. Continue is re-enabled
     * afterwards, and ApiStateCollector resets the view model once this returns.
     */
    fun handleApiError(error: MediaVerificationError) {
        showLoadingState(isLoading = false)
        viewModel.cancelTimer()
        navigation.navigateTo(
            BaseErrorFragment.newInstance(
                createErrorScreenInputData(
                    error.iconRes,
                    getString(error.titleRes),
                    getString(error.messageRes),
                    getString(error.primaryButtonLabel),
                    error = error
                )
            )
        )
        binding.continueButton.isEnabled = true
    }

    /**
     * Continue stays disabled here because the flow moves on to the next step.
     */
    fun handleApiSuccess() {
        showLoadingState(isLoading = false)
        viewModel.cancelTimer()
        navigation.goToNextStep()
    }

    override val screenName: String get() {
        return logTag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the view model reports runtime enabled, the step is skipped in onCreate, before the
        // view is created.
        if (viewModel.isRuntimeEnabled()) {
            navigation.goToNextStep()
        }
    }

    /**
     * Fixes without accuracy are ignored. For example, with a limit of 20, a fix of 35 is dropped
     * and updates continue, while a fix of 12 stops the location service and is uploaded with
     * false.
     */
    override fun onLocationChange(locationData: LocationData) {
        if (locationData.accuracy != null) {
            if (locationData.accuracy!! <= flowData.accuracy) {
                stopLocationService()
                viewModel.uploadLocation(
                    locationData,
                    false
                )
            }
        } else return
    }

    /**
     * Other fetch failures are ignored; only a disabled GPS leads to the dialog.
     */
    override fun onLocationFetchException(exception: Exception) {
        val manager = locationManager ?: return
        if (!LocationPermissionHelper.isGpsEnabled(manager)) {
            showGpsDisabledDialog()
        }
    }

    /**
     * The dialog cannot be dismissed except through OK, which opens the system location settings.
     * The return from settings is handled by settingsLauncher.
     */
    private fun showGpsDisabledDialog(): AlertDialog? = AlertDialog.Builder(requireContext()).apply {
        setCancelable(false)
        setMessage(getString(MetamapStringResources.metamap_location_intelligence_gps_dialog_message))
        setCancelable(false)
        setPositiveButton(
            getString(MetamapStringResources.metamap_lable_ok)
        ) { _, _ -> openLocationSettings() }
    }.create().also {
        it.show()
    }

    private fun openLocationSettings() {
        settingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Every prompt that calls this makes skip submit the fallback location data from
     * onSubmitCurrentLocation.
     */
    private fun setSkipClickListener(binding: MetamapFragmentVerifyLocationBinding) = with(binding) {
        utvSkip.setOnClickListener(::onSubmitCurrentLocation)
    }
}
