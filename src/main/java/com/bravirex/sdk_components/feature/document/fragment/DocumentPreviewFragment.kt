/*
 * Shows a captured document page so the user can accept it or retake it. The arguments come from
 * the bundle that newInstance builds and are read lazily on first use. onViewCreated sets the
 * frame overlays, then lays out the captured image, then wires the buttons. Accepting runs a face
 * check when the document type and page call for one, then moves on to the error, CPF entry or
 * upload screen. Retaking and the system back button both delete the captured file and go back.
 */
package com.bravirex.sdk_components.feature.document.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentDocumentPreviewBinding
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.DrivingLicense
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.NationalId
import com.bravirex.sdk_components.common.models.clean.Passport
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.camera.face_detection.DocumentFaceDetector
import com.bravirex.sdk_components.featue_common.ui.camera.smart_capture.DocumentSmartProcessor
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature_data.document.domain.model.DocPageStep
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ClickAction
import caldebex.module.iovation.private_.NavigationAction
import caldebex.module.iovation.private_.CaptureSettings
import caldebex.module.iovation.private_.UserActionEvent
import caldebex.module.iovation.private_.setDebouncedClickListener
import caldebex.module.iovation.private_.dpToPx
import caldebex.module.iovation.private_.isBrazilDrivingLicense
import caldebex.module.iovation.private_.isBrazilNationalId
import caldebex.module.iovation.private_.isMigrantNationalId
import caldebex.module.iovation.private_.setImagePath
import caldebex.module.iovation.private_.toErrorData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * The layout passed to the base class is the one the generated binding below is bound to.
 */
internal class DocumentPreviewFragment : BaseVerificationFragment(R.layout.metamap_fragment_document_preview) {

    /**
     * Sent as the screen field of both click analytics events below.
     */
    override val screenName = "documentPreview"

    /**
     * requireArguments and the non-null assertion make a missing ARG_DOC_PAGE throw on first
     * access. Such a bundle would not come from newInstance.
     */
    private val docPageStep: DocPageStep<*> by lazy {
        requireArguments().getParcelable<DocPageStep<*>>(ARG_DOC_PAGE)!!
    }
    /**
     * showFrames and canOmit are never changed here. They are passed on as they are to whichever
     * screen comes next.
     */
    private val showFrames: Boolean by lazy { requireArguments().getBoolean(ARG_SHOW_FRAMES) }
    private val canOmit: Boolean by lazy { requireArguments().getBoolean(ARG_CAN_OMIT) }

    /**
     * The pictureTaken flag on this shared processor decides whether the image is re-laid out to
     * show the whole document.
     */
    private val smartProcessor: DocumentSmartProcessor by inject()
    private val settings: CaptureSettings by inject()
    /**
     * The detector is injected and keeps rotation state between uses, so onDestroyView resets it.
     */
    private val faceDetector: DocumentFaceDetector by inject()

    private val binding by viewBinding(MetamapFragmentDocumentPreviewBinding::bind)

    /**
     * Only a page that is not the front of a document flagged isBrazilNationalId goes to CPF
     * entry. Every other case goes to the upload screen, with the same three arguments.
     */
    private fun navigateAfterCapture(document: Document) {
        when {
            docPageStep.page.isFront -> {
                navigation.navigateTo(DocumentUploadFragment.newInstance(docPageStep, showFrames, canOmit))
            }
            document.isBrazilNationalId -> {
                navigation.navigateTo(CpfEntryFragment.newInstance(docPageStep, showFrames, canOmit))
            }
            else -> {
                navigation.navigateTo(DocumentUploadFragment.newInstance(docPageStep, showFrames, canOmit))
            }
        }
    }

    private fun setUpMainImage() {
        // With frames on and no smart-capture picture, the image keeps its layout from the XML.
        // This is the only way the overlay visibility chosen in updateOverlays stays in effect.
        if (!showFrames || smartProcessor.pictureTaken) {
            // This runs after updateOverlays in onViewCreated, so it overrides the generic
            // overlay's visibility for this case.
            binding.dcoOverlay.visibility = View.INVISIBLE

            //updating image view to fit all document
            ConstraintSet().apply {
                // clone copies the current constraints of the root, so only the two connections
                // below change.
                clone(binding.root)
                connect(
                    R.id.ivMain,
                    ConstraintSet.BOTTOM,
                    R.id.root,
                    ConstraintSet.BOTTOM,
                    resources.getDimension(R.dimen._100sdp).toInt()
                )
                connect(
                    R.id.ivMain,
                    ConstraintSet.TOP,
                    R.id.tvTitle,
                    ConstraintSet.BOTTOM,
                    requireContext().dpToPx(BOTTOM_MARGIN_MAIN_IV_IN_DP)
                )
                // The new constraints only take effect once applyTo is called.
                applyTo(binding.root)
            }

            //set scale type to fit centre
            binding.ivMain.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        // The image is set in every case, whether or not the layout was changed.
        binding.ivMain.setImagePath(docPageStep.imageUri)
    }

    private fun setUpListeners() {
        binding.ivUploadCTA.setDebouncedClickListener {

            Analytics.track(UserActionEvent(ClickAction(), screenName, "primaryButton"))

            // The check runs in lifecycleScope, so it is cancelled if the fragment is destroyed
            // during decoding or detection.
            lifecycleScope.launch {
                val document = docPageStep.page.document
                // A NationalId needs the face check only when it is not flagged as a migrant ID. A
                // Passport or DrivingLicense always needs it on its front page.
                val isNotMigrantId = document.isMigrantNationalId.not()
                val docNeedDetectFace = document is DrivingLicense || document is Passport ||
                        (document is NationalId && isNotMigrantId)

                // Back pages and other document types skip decoding and go straight to navigation.
                if (docNeedDetectFace && docPageStep.page.isFront) {

                    //starting face detection
                    binding.pbProgress.visibility = View.VISIBLE
                    //disable clicks
                    binding.ivUploadCTA.isClickable = false

                    // The captured file is decoded on the IO dispatcher so that file reading
                    // happens off the main thread.
                    val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(docPageStep.filePath) }
                    val hasFace = faceDetector.detectFace(bitmap)

                    // The spinner is hidden and clicks restored before navigating, so the screen
                    // is usable again if the user comes back to it.
                    binding.pbProgress.visibility = View.GONE
                    //enable clicks
                    binding.ivUploadCTA.isClickable = true

                    // No face found leads to the no-face error screen instead of the next step.
                    if (hasFace.not()) {
                        navigation.navigateTo(
                            BaseErrorFragment.newInstance(
                                MediaVerificationError.DOCUMENT_NO_FACE.toErrorData(requireContext())
                            )
                        )
                    } else {
                        navigateAfterCapture(document)
                    }
                } else {
                    navigateAfterCapture(document)
                }
            }
        }

        binding.ivRetryCTA.setDebouncedClickListener {

            Analytics.track(UserActionEvent(ClickAction(), screenName, "retakeButton"))

            // Retaking throws away the captured image before going back to the camera.
            AppFileManager.deleteFile(docPageStep.filePath)
            navigation.goBack()
        }
    }

    private fun updateOverlays() {
        val document = docPageStep.page.document
        when {
            // Custom documents get neither frame overlay.
            document is CustomDoc -> {
                binding.dcoOverlayBrazilianDL.visibility = View.GONE
                binding.dcoOverlay.visibility = View.GONE
            }
            // Brazilian driving licences use their own overlay. The generic one is kept INVISIBLE
            // rather than GONE, so it still takes up layout space.
            document.isBrazilDrivingLicense -> {
                // A frame is shown only when frames were requested and the capture settings do not
                // hide overlays.
                binding.dcoOverlayBrazilianDL.visibility = if (showFrames && !settings.isOverlayHidden()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.dcoOverlay.visibility = View.INVISIBLE
            }
            else -> {
                binding.dcoOverlay.visibility = if (showFrames && !settings.isOverlayHidden()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as owner, so the callback is active only while the
        // fragment's lifecycle is. It replaces default back handling so the captured file is
        // deleted as on retake.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AppFileManager.deleteFile(docPageStep.filePath)
                    navigation.goBack()
                }
            })
    }

    override fun onDestroyView() {
        faceDetector.resetRotation()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters because setUpMainImage may override the visibility set here.
        updateOverlays()
        setUpMainImage()
        setUpListeners()
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        // Always the light text and logo, whatever the caller asks.
        super.initPoweredByView(poweredBy, false)
    }

    companion object {
        /**
         * Top margin in dp between the title and the main image when the image is re-laid out. It
         * is converted to pixels with dpToPx.
         */
        const val BOTTOM_MARGIN_MAIN_IV_IN_DP = 20F

        private const val ARG_DOC_PAGE = "ARG_DOC_PAGE"
        private const val ARG_SHOW_FRAMES = "ARG_SHOW_FRAMES"
        private const val ARG_CAN_OMIT = "ARG_CAN_OMIT"

        /**
         * showFrames defaults to false but canOmit must be given. The three keys match the lazy
         * argument reads above.
         */
        fun newInstance(
            docPageStep: DocPageStep<*>,
            showFrames: Boolean = false,
            canOmit: Boolean
        ) =
            NavigationAction(
                R.id.toDocumentPreview,
                bundleOf(
                    ARG_DOC_PAGE to docPageStep,
                    ARG_SHOW_FRAMES to showFrames,
                    ARG_CAN_OMIT to canOmit
                )
            )
    }
}
