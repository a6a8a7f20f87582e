/*
 * Shows the just-captured selfie from a file path passed in the arguments and lets the user upload
 * or discard it. Upload hands the path and the current retry count to the upload screen. Retake
 * and the system back button both delete the file and go back, so a discarded photo is removed
 * from storage. The retry count lives only in this fragment instance and grows by one after each
 * upload navigation.
 */
package com.bravirex.sdk_components.feature.selfie

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.EventSource
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentSelfiePreviewBinding
import caldebex.module.iovation.private_.NavigationCommand
import androidx.activity.OnBackPressedCallback
import caldebex.module.iovation.private_.ViewIdRes
import by.kirich1409.viewbindingdelegate.viewBinding
import java.io.File

internal class SelfiePreviewFragment : BaseVerificationFragment(R.layout.metamap_fragment_selfie_preview) {

    private val binding by viewBinding(MetamapFragmentSelfiePreviewBinding::bind)

    /**
     * Throws on first access if the arguments lack ARG_PATH; create always supplies it. It is lazy
     * so the arguments are read only once the fragment has them.
     */
    private val path: String by lazy { requireArguments().getString(ARG_PATH)!! }

    private var retryCount: Int = 0

    override val screenName = "selfiePreview"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the lifecycle owner, so back is intercepted while the fragment is at
        // least started and does the same as the retake button.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AppFileManager.deleteFile(path)
                navigation.goBack()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.previewImage.setImageURI(Uri.fromFile(File(path)))
        binding.uploadButton.setOnClickListener { onUploadClick(it) }
        binding.retakeButton.setOnClickListener { onRetakeClick(it) }
    }

    private fun incrementRetryCount(){
        retryCount += 1
    }

    private fun onUploadClick(view: View) {
        Analytics.track(ButtonClickEvent(EventSource(), screenName, "uploadButton"))
        // The count is read before it is incremented, so the first upload sends 0 and a second
        // upload from the same preview sends 1.
        navigation.navigateTo(SelfieUploadFragment.create(path, retryCount))
        incrementRetryCount()
    }

    private fun onRetakeClick(view: View) {
        Analytics.track(ButtonClickEvent(EventSource(), screenName, "retakeButton"))
        AppFileManager.deleteFile(path)
        navigation.goBack()
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

    /**
     * The useDarkText flag is ignored, so the powered-by view always gets the light text and logo.
     */
    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        super.initPoweredByView(poweredBy, false)
    }

    companion object {
        const val ARG_PATH = "ARG_PATH"
        internal fun create(path: String) = NavigationCommand(
            actionId = ViewIdRes.toSelfiePreview,
            args = Bundle().apply {
                putString(ARG_PATH, path)
            }
        )
    }
}
