/*
 * Runs one web verification step in a WebView and moves the flow on according to the page's state.
 * When the view is created, the step's permission is checked or requested first, if it has one.
 * Only once that permission is held does initViews set up the WebView, attach a JavaScript bridge
 * built from the view model's state actions, and load the URL the view model builds. setUpObserver
 * then collects the view model state for each view and turns it into progress bar changes, a
 * handshake sent to the page, analytics events and navigation. The inflated view is cached when
 * the view is recreated, and initialized stops the WebView from being set up twice.
 */
package com.bravirex.sdk_components.feature.webcontainer

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentWebVerificationBinding
import com.bravirex.sdk_components.common.models.clean.verification.InputIdType
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.featue_common.ui.permission_denial.PermissionDenialInfoFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar

import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ErrorInfo
import caldebex.module.iovation.private_.ErrorScreenInputData
import caldebex.module.iovation.private_.NavigationAction
import caldebex.module.iovation.private_.PageFinished
import caldebex.module.iovation.private_.PermissionChecks
import caldebex.module.iovation.private_.PermissionRationaleHost
import caldebex.module.iovation.private_.ProcessedState
import by.kirich1409.viewbindingdelegate.viewBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Also acts as the PermissionRationaleHost, so a denied permission goes through this class's
 * rationale and denial-screen handlers.
 */
internal class WebVerificationFragment : BaseVerificationFragment(R.layout.metamap_fragment_web_verification), PermissionRationaleHost {

    companion object {
        /**
         * Stores the step under "ARG_PATH", the key that step reads back, and targets the web
         * verification destination. A fragment created without that argument fails its null
         * assertion the first time step is read.
         */
        fun newInstance(step: WebVerificationStep): NavigationAction {
            val bundle = Bundle()
            bundle.putParcelable("ARG_PATH", step)
            return NavigationAction(R.id.toWebVerification, bundle)
        }
    }

    override val screenName: String = "webVerification"

    /**
     * Set by the first full run of initViews. Later views only observe the state again, unless the
     * last state is TimedOut.
     */
    private var initialized = false
    /**
     * Koin builds the view model with this fragment's step, which is read lazily from the
     * arguments.
     */
    private val viewModel: WebVerificationVm by viewModel { parametersOf(step) }
    /**
     * The WebView's pending file chooser callback. At most one is held, and it must be answered,
     * either with results or with null.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Parsed from the loaded URL. Permission requests from the page are matched against its
     * scheme, host and port.
     */
    private var verificationUri: Uri? = null

    var fileChooserLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // parseResult turns the returned intent into the Uri array the WebView expects, and
            // the callback is then cleared.
            filePathCallback?.let {
                val results = WebChromeClient.FileChooserParams.parseResult(Activity.RESULT_OK, result.data)
                it.onReceiveValue(results)
                filePathCallback = null
            }
        } else {
            // A cancelled chooser must still be answered, otherwise the page cannot open it again
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                initViews()
            } else {
                // If the system would still show a rationale, the user can be asked again, so the
                // rationale handler takes it. Otherwise the request counts as permanently denied
                // and the camera denial screen opens.
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), stepPermission)) {
                    onPermissionDenied(stepPermission)
                } else {
                    onPermissionPermanentlyDenied(Manifest.permission.CAMERA)
                }
            }
        }

    /** The Manifest.permission that the step's page needs; empty when it needs none. */
    private val stepPermission: String
        get() = when (step.permission) {
            WebVerificationStep.WebPermission.CAMERA -> Manifest.permission.CAMERA
            null -> ""
        }

    /**
     * A page request that is waiting for the app's own microphone permission result. It is cleared
     * once it has been answered.
     */
    private var pendingPageRequest: PermissionRequest? = null

    // The page gets the microphone only once the app holds it, so it is asked for first.
    private val microphoneLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            pendingPageRequest?.let { if (isGranted) it.grant(it.resources) else it.deny() }
            pendingPageRequest = null
        }

    /**
     * Grants every resource the page asked for, unless it asked for audio capture while the app
     * lacks RECORD_AUDIO. In that case the request is parked, and microphoneLauncher's result
     * later grants all of its resources or denies it.
     */
    private fun grantToPage(request: PermissionRequest) {
        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE in request.resources &&
            !PermissionChecks.isGranted(requireContext(), Manifest.permission.RECORD_AUDIO)
        ) {
            pendingPageRequest = request
            microphoneLauncher.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            request.grant(request.resources)
        }
    }

    /**
     * Tied to the view lifecycle, so each recreated view registers its own callback and the old
     * one is removed with its view.
     */
    private fun setUpBackHandler() = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // For the IDEMIA web config step, back is swallowed and a toast is shown. Otherwise
            // back first walks the WebView's own history, and opens the exit screen only when
            // there is no history left.
            if (step.id == InputIdType.IDEMIA_WEB_CONFIG_ID.value) {
                Toast.makeText(requireContext(), R.string.metamap_message_back_button_disabled, Toast.LENGTH_LONG).show()
                return
            }
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                navigation.navigateTo(ExitFragment.create())
            }
        }
    })

    /**
     * Binds the cached view, so it refers to the same WebView each time the view is recreated.
     */
    private val binding by viewBinding {
        MetamapFragmentWebVerificationBinding.bind(requireView())
    }
    private val step by lazy {
        requireArguments().getParcelable<WebVerificationStep>("ARG_PATH")!!
    }

    /**
     * Loads the page at once if the permission is held. Otherwise the launcher's result decides
     * between loading, the rationale and the denial screen.
     */
    override fun checkPermissionAndPerformAction(permissionString: String) {
        if (PermissionChecks.isGranted(requireContext(), permissionString)) {
            initViews()
        } else {
            permissionLauncher.launch(permissionString)
        }
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        toolbar.isVisible = false
    }

    private var cachedView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only once per fragment instance and returns that same view afterwards. This
        // keeps the WebView and its loaded page when the fragment is shown again from the back
        // stack.
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.metamap_fragment_web_verification, container, false)
        }
        return cachedView
    }

    override fun onDestroy() {
        // The cached view is released only when the fragment itself is destroyed, not when its
        // view is.
        cachedView = null
        super.onDestroy()
    }

    override fun onPermissionDenied(vararg permissions: String) {
        // Each denied permission is passed on to onPermissionRationaleShown.
        permissions.forEach { onPermissionRationaleShown(it) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseVerificationFragment>.onViewCreated(view, savedInstanceState)
        // Steps without a permission load straight away; otherwise loading waits on
        // checkPermissionAndPerformAction.
        if (step.permission == null) {
            initViews()
        } else {
            step.permission?.let { checkPermissionAndPerformAction(stepPermission) }
        }
        setUpBackHandler()
    }

    private fun initViews() {
        // Set up once, or again after a loading timeout
        if (!initialized || viewModel.state.value == WebVerificationVm.UiState.TimedOut) {
            // The state is reset before the new observer is attached, so a timed-out load is
            // retried from the start instead of being handled again.
            viewModel.resetState()
            setUpObserver()
            initialized = true
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
            binding.webView.settings.mediaPlaybackRequiresUserGesture = false
            // The page calls the view model's state actions through the object exposed to its
            // JavaScript under the name AndroidBridge.
            binding.webView.addJavascriptInterface(
                AndroidBridge(
                    viewModel.StateActions(),
                    step.verificationType
                ),
                "AndroidBridge"
            )
            binding.webView.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: WebChromeClient.FileChooserParams
                ): Boolean {
                    // A callback still pending from an earlier chooser is answered with null
                    // before the new one is stored, since only one is held at a time.
                    this@WebVerificationFragment.filePathCallback?.let {
                        it.onReceiveValue(null)
                        this@WebVerificationFragment.filePathCallback = null
                    }
                    this@WebVerificationFragment.filePathCallback = filePathCallback
                    val intent = fileChooserParams.createIntent()
                    try {
                        fileChooserLauncher.launch(intent)
                    } catch (e: ActivityNotFoundException) {
                        // Returning false tells the WebView that no chooser was shown, so the
                        // callback is not kept to be answered later.
                        this@WebVerificationFragment.filePathCallback = null
                        return false
                    }
                    // True tells the WebView that fileChooserLauncher will answer the callback
                    // later.
                    return true
                }

                override fun onPermissionRequest(request: PermissionRequest?) {
                    if (request == null) return
                    // Only requests from the origin of the loaded verification URL reach
                    // grantToPage; any other origin is denied.
                    if (isVerificationOrigin(request.origin)) {
                        grantToPage(request)
                    } else {
                        request.deny()
                    }
                }
            }
            binding.webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    Analytics.track(AnalyticsEvent(step.verificationType, PageFinished()))
                }
            }
            // verificationUri is set before loading starts, so permission requests made during the
            // load are compared against this URL.
            val url = viewModel.buildUrl()
            verificationUri = Uri.parse(url)
            binding.webView.loadUrl(url)
        } else {
            // A view made again (the screen shown again from the back stack) observes the state
            // again; the observer of the view before ended with it.
            setUpObserver()
        }
    }

    private fun isVerificationOrigin(origin: Uri?): Boolean {
        // Nothing matches before a URL is loaded. Ports are compared as Uri reports them, which is
        // -1 when no port is given. So if the loaded URL names no port, an origin that names 443
        // explicitly is denied, even with the same scheme and host.
        val expected = verificationUri ?: return false
        if (origin == null || origin.host.isNullOrEmpty()) return false
        return origin.scheme.equals(expected.scheme, ignoreCase = true) &&
            origin.host.equals(expected.host, ignoreCase = true) &&
            origin.port == expected.port
    }

    override fun onPermissionPermanentlyDenied(permission: String) {
        navigation.navigateTo(PermissionDenialInfoFragment.create(permission))
    }

    private fun setUpObserver() {
        // launchWhenStarted on the view lifecycle pauses collection while the view is stopped and
        // ends it when the view goes. That is why each recreated view calls this again.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect {
                when (it) {
                    is WebVerificationVm.UiState.Idle -> {
                        // Idle shows the progress bar until the page reports some other state.
                        binding.progressBar.isVisible = true
                    }

                    is WebVerificationVm.UiState.Dismissed -> {
                        // Dismissed is recorded as processed in analytics before the flow moves
                        // on.
                        Analytics.track(AnalyticsEvent(step.verificationType, ProcessedState()))
                        navigation.goToNextStep()
                    }

                    is WebVerificationVm.UiState.Completed -> {
                        binding.progressBar.isInvisible = true
                        // Completed hides the progress bar and sends the page a 'message' event of
                        // type Handshake through evaluateJavascript on the main thread.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                            binding.webView.evaluateJavascript(
                                "javascript: window.dispatchEvent(new CustomEvent('message', { detail: {type: 'Handshake'  , payload: undefined}}));",
                                null
                            )
                        }
                    }

                    is WebVerificationVm.UiState.TimedOut -> {
                        // TimedOut stops the load, reports a 408 error to analytics and opens an
                        // error screen with a retry button. The state stays TimedOut, so on return
                        // initViews sets the WebView up and loads the page again.
                        binding.progressBar.isInvisible = true
                        binding.webView.stopLoading()
                        Analytics.track(AnalyticsEvent("", ErrorInfo("408", "Web Url loading Timeout", 0)))
                        val title = getString(R.string.metamap_label_timeout)
                        val description = getString(R.string.metamap_label_check_your_internet)

                        navigation.navigateTo(
                            BaseErrorFragment.newInstance(
                                ErrorScreenInputData(
                                    titleString = title,
                                    bodyString = description,
                                    buttonString = getString(R.string.metamap_label_retry)
                                )
                            )
                        )
                    }

                    is WebVerificationVm.UiState.Reloading -> {
                        binding.progressBar.isInvisible = true
                        // Reset before leaving, so that the observer of the view on return does
                        // not open the screen again.
                        viewModel.resetState()
                        navigation.navigateTo(ExitFragment.create())
                    }

                    is WebVerificationVm.UiState.Failed -> {
                        binding.progressBar.isInvisible = true
                        // Failed moves to the next step without an analytics event, unlike
                        // Dismissed.
                        navigation.goToNextStep()
                    }

                    is WebVerificationVm.UiState.Closed -> {
                        binding.progressBar.isInvisible = true
                        // Reset before leaving, as for Reloading.
                        viewModel.resetState()
                        // Closed opens a general error screen that has a retry button and no body
                        // text.
                        val title = getString(R.string.metamap_label_something_went_wrong)
                        navigation.navigateTo(
                            BaseErrorFragment.newInstance(
                                ErrorScreenInputData(
                                    titleString = title,
                                    buttonString = getString(R.string.metamap_label_retry)
                                )
                            )
                        )
                    }
                }
            }
        }
    }

}
