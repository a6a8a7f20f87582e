/*
 * Shows the selfie being uploaded while a view model, built with the photo path, does the work and
 * exposes a state flow. The fragment collects that flow for the life of its view through
 * UploadStateCollector, which calls back into navigateWithError on failure. On error it records an
 * analytics result with the retry count from the arguments and leaves the upload screen. For
 * retake-type errors it steps back once more and deletes the photo before opening the error
 * screen. Back press here opens the exit screen instead of returning to the preview.
 */
package com.bravirex.sdk_components.feature.selfie

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ErrorEvent
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentSelfieUploadBinding
import caldebex.module.iovation.private_.NavigationCommand
import androidx.activity.OnBackPressedCallback
import caldebex.module.iovation.private_.ResultEvent
import caldebex.module.iovation.private_.ViewIdRes
import androidx.lifecycle.lifecycleScope
import org.koin.core.parameter.parametersOf
import by.kirich1409.viewbindingdelegate.viewBinding
import java.io.File
import kotlinx.coroutines.launch

internal class SelfieUploadFragment : BaseVerificationFragment(R.layout.metamap_fragment_selfie_upload) {

    private val binding by viewBinding(MetamapFragmentSelfieUploadBinding::bind)

    internal val path: String by lazy { requireArguments().getString(ARG_PATH)!! }

    /**
     * This is read from the arguments on each access and is 0 when no value was supplied.
     */
    private val retryCount: Int
        get() = requireArguments().getInt(ARG_RETRY_COUNT, 0)

    private val selfieUploadVm by viewModel<SelfieUploadVm> { parametersOf(path) }

    override val screenName = "selfieUpload"

    /**
     * The back steps run before navigateTo, so the error screen is pushed onto the trimmed stack.
     * For an error outside selfieRetakeServerError, only one step is popped and the file is kept.
     */
    internal fun navigateWithError(destination: NavigationCommand, error: MediaVerificationError, message:String? = null) {
        Analytics.track(ResultEvent(ErrorEvent(error.id, message, retryCount), BiometryType.SELFIE.value))
        navigation.goBack()
        if(selfieRetakeServerError.contains(error)) {
            navigation.goBack()
            AppFileManager.deleteFile(path)
        }
        navigation.navigateTo(destination)
    }

    private fun registerBackHandler() {
        // Tying the callback to viewLifecycleOwner removes it with the view and re-adds it each
        // time the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigation.navigateTo(ExitFragment.create())
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.previewImage.setImageURI(Uri.fromFile(File(path)))
        setUpObserver()
        registerBackHandler()
    }

    private fun setUpObserver() {
        // Collection is scoped to the view lifecycle, so it is cancelled when the view is
        // destroyed and starts again on recreation.
        viewLifecycleOwner.lifecycleScope.launch {
            selfieUploadVm.state.collect(UploadStateCollector(this@SelfieUploadFragment))
        }
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        super.initPoweredByView(poweredBy, false)
    }

    companion object {
        private const val ARG_PATH = "ARG_PATH"
        private const val ARG_RETRY_COUNT = "ARG_RETRY_COUNT"

        /**
         * An error in this list makes navigateWithError pop a second screen and delete the photo.
         */
        val selfieRetakeServerError = listOf(
            MediaVerificationError.SELFIE_PHOTO_MASK_DETECTED,
            MediaVerificationError.SELFIE_PHOTO_VALIDATION_ERROR,
            MediaVerificationError.SELFIE_PHOTO_NO_FACE,
            MediaVerificationError.SELFIE_PHOTO_MULTIPLE_FACES,
        )

        internal fun create(photoPath: String, retryCount: Int) = NavigationCommand(
            actionId = ViewIdRes.toSelfieUpload,
            args = Bundle().apply {
                putString(ARG_PATH, photoPath)
                putInt(ARG_RETRY_COUNT, retryCount)
            }
        )
    }
}
