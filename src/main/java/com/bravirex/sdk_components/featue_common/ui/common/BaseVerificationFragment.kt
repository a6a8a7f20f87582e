/*
 * Base class for verification screens. It shares one VerificationVm with the hosting activity and
 * resolves MetamapNavigation from the activity-scoped Koin scope. It also sets up the toolbar, the
 * powered-by view and back handling. On create it saves view model state, marks the screen as
 * current and tracks an opened or reopened navigation event, and onResume marks it current again.
 * The showErrorIfFailure overloads turn failed media results into an error screen on the main
 * thread and tell the caller whether that happened.
 */
package com.bravirex.sdk_components.featue_common.ui.common

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.analytics.events.navigation.NavigationState
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.di.VerificationActivityScope
import com.bravirex.sdk_components.featue_common.navigation.MetamapNavigation
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.featue_common.ui.verification.VerificationVm
import org.koin.androidx.viewmodel.scope.emptyState
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.BitmapResult
import caldebex.module.iovation.private_.ButtonClickEvent
import kotlinx.coroutines.Dispatchers
import caldebex.module.iovation.private_.MediaErrorMapper
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.SdkLogger
import caldebex.module.iovation.private_.NavigationEvent
import androidx.activity.OnBackPressedCallback
import caldebex.module.iovation.private_.PathResult
import caldebex.module.iovation.private_.ScreenUi
import caldebex.module.iovation.private_.UserAction
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.androidx.viewmodel.ext.android.toExtras
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the layout and screenName; screenName is read from onCreate and onViewCreated,
 * so it must be usable by the time the fragment is created.
 */
internal abstract class BaseVerificationFragment(layoutRes: Int) : Fragment(layoutRes), ScreenUi, SdkKoinComponent {
    protected val activityScope: VerificationActivityScope by inject()
    /**
     * True only when the arguments hold ARG_NEW_STEP_STARTED set to true; missing arguments or a
     * missing key both give false.
     */
    protected val isNewStepStarted: Boolean by lazy {
        arguments?.getBoolean(ARG_NEW_STEP_STARTED, false) ?: false
    }

    // The view model is shared with the hosting activity
    protected val verificationVm: VerificationVm by lazy {
        // requireActivity throws while detached, so this lazy value is first touched from onCreate
        // through saveState.
        val activity: ComponentActivity = requireActivity()
        val viewModelStore = activity.viewModelStore
        // Uses extras built from the empty state when that conversion yields any, otherwise the
        // activity's default creation extras.
        val extras = emptyState().invoke().toExtras(activity) ?: activity.defaultViewModelCreationExtras
        // Resolving against the activity's ViewModelStore and Koin scope gives fragments of the
        // same activity the same VerificationVm instance.
        resolveViewModel(
            VerificationVm::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = activity.getKoinScope(),
            parameters = null
        )
    }
    /**
     * Enabled from construction. On a new step, back opens the exit prompt instead of leaving the
     * screen.
     */
    protected val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isNewStepStarted) {
                navigation.navigateTo(ExitFragment.create())
            } else {
                navigation.goBack()
            }
        }
    }
    protected val verificationFlow: VerificationFlow
        get() = verificationVm.verificationFlow

    // Resolved from the activity scope with the hosting activity as parameter
    val navigation: MetamapNavigation by lazy {
        // The activity is passed as a parameter, so the navigation acts on the hosting activity;
        // resolution needs an attached fragment.
        activityScope.get<MetamapNavigation> { parametersOf(requireActivity()) }
    }

    abstract val screenName: String

    /**
     * Subclasses override and call super, then adjust. ExitFragment hides the close image. The
     * back arrow is hidden on new steps, where back press leads to the exit prompt instead.
     */
    open fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.apply {
            setTheme(MetamapToolbar.Theme.LIGHT)
            setBackImageVisible(!isNewStepStarted)
            setCloseImageVisible(true)
            setChooseLanguageVisible(false)
            setOnBackClickListener {
                Analytics.track(ButtonClickEvent(UserAction(), screenName, "backButton"))
                navigation.goBack()
            }
        }
    }

    override fun initToolbar(metamapToolbar: MetamapToolbar) {
        configureToolbar(metamapToolbar)
    }

    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        // The view is hidden unless the flow has a poweredByUrl; text color and logo are still
        // applied either way.
        poweredBy.visibility = if (verificationFlow.poweredByUrl != null) View.VISIBLE else View.GONE
        val tvPoweredBy: TextView = poweredBy.findViewById(R.id.tvPoweredBy)
        val ivBrandLogo: ImageView = poweredBy.findViewById(R.id.ivBrandLogo)
        val textColor: Int
        val logoRes: Int
        if (useDarkText) {
            textColor = ContextCompat.getColor(requireContext(), R.color.metamap_secondary_text)
            logoRes = R.drawable.metamap_logo_dark_text_vector
        } else {
            textColor = ContextCompat.getColor(requireContext(), R.color.metamap_white)
            logoRes = R.drawable.metamap_logo_light_text_vector
        }
        tvPoweredBy.setTextColor(textColor)
        ivBrandLogo.setImageResource(logoRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first access of the lazy view model, so the shared instance is resolved
        // here.
        verificationVm.saveState()
        // savedInstanceState is null on a first creation and non-null on recreation, for example
        // after a configuration change.
        val state = if (savedInstanceState == null) {
            NavigationState.OPENED
        } else {
            NavigationState.REOPENED
        }
        verificationVm.setCurrentScreen(screenName)
        Analytics.track(NavigationEvent(screenName, state))
    }

    override fun onResume() {
        super.onResume()
        // A screen shown again (continue on the exit prompt goes back to it) is the current one again.
        verificationVm.setCurrentScreen(screenName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SdkLogger.log("$screenName screen opened")
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not added twice across view recreations.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
    }

    /**
     * Only a Failure is handled: it becomes DOCUMENT_PDF_TRANSFORMATION_FAILURE, the error screen
     * opens and true is returned; any other result returns false with nothing done.
     */
    suspend fun showErrorIfFailure(result: PathResult): Boolean {
        val error = when (result) {
            is PathResult.Failure -> MediaVerificationError.DOCUMENT_PDF_TRANSFORMATION_FAILURE
            else -> return false
        }
        // Navigation and requireContext run on the main thread, since the suspending caller may be
        // on another dispatcher.
        withContext(Dispatchers.Main) {
            val errorFragment = BaseErrorFragment.newInstance(MediaErrorMapper.map(error, requireContext()))
            navigation.navigateTo(errorFragment)
        }
        return true
    }

    /**
     * DecodingError maps to BITMAP_DECODING_ERROR and SmallImageSize to DOCUMENT_SMALL_IMAGE_SIZE,
     * each returning true after navigating; other results return false.
     */
    suspend fun showErrorIfFailure(result: BitmapResult): Boolean {
        val error = when (result) {
            is BitmapResult.DecodingError -> MediaVerificationError.BITMAP_DECODING_ERROR
            is BitmapResult.SmallImageSize -> MediaVerificationError.DOCUMENT_SMALL_IMAGE_SIZE
            else -> return false
        }
        withContext(Dispatchers.Main) {
            val errorFragment = BaseErrorFragment.newInstance(MediaErrorMapper.map(error, requireContext()))
            navigation.navigateTo(errorFragment)
        }
        return true
    }

    companion object {
        /**
         * Key read by isNewStepStarted from the fragment arguments.
         */
        const val ARG_NEW_STEP_STARTED = "ARG_NEW_STEP_STARTED"
    }
}
