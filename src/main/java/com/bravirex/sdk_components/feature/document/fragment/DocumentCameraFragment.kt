/*
 * Captures one page of an identity document and hands it on to DocumentPreviewFragment as a
 * DocPageStep. There are three ways in: the CameraX preview from PhotoCameraFragment, the system
 * camera, and a file picker for images or PDFs. Each path processes the image through ImageFiles
 * on the IO dispatcher, saves a bitmap under a new file name, and then navigates on Main; a
 * processing failure leads to a generic error screen. In show-only-preview mode,
 * DocumentSmartProcessor analyses frames and draws the detected corners. Its timer triggers
 * takePhoto, which sets a cooldown, and onImageSaved schedules the cooldown's reset.
 */
package com.bravirex.sdk_components.feature.document.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bravirex.metamap_sdk.databinding.MetamapFragmentDocumentCameraBinding
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.DrivingLicense
import com.bravirex.sdk_components.common.models.clean.MediaSource
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.NationalId
import com.bravirex.sdk_components.common.models.clean.Passport
import com.bravirex.sdk_components.common.models.clean.ProofOfResidency
import com.bravirex.sdk_components.core.utils.copyContentToCache
import com.bravirex.sdk_components.core.utils.launchItemPicker
import com.bravirex.sdk_components.core.utils.launchTakePhoto
import com.bravirex.sdk_components.featue_common.ui.camera.PhotoCameraFragment
import com.bravirex.sdk_components.featue_common.ui.camera.smart_capture.DocumentSmartProcessor
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.featue_common.ui.permission_denial.PermissionDenialInfoFragment
import com.bravirex.sdk_components.feature_data.document.domain.model.DocPageStep
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.CaptureSettings
import caldebex.module.iovation.private_.PathResult as CopyResult
import caldebex.module.iovation.private_.DocumentTitles
import caldebex.module.iovation.private_.toEventDetails
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.ErrorScreenInputFactory
import caldebex.module.iovation.private_.ImageCaptureEvent
import caldebex.module.iovation.private_.ImageFiles
import caldebex.module.iovation.private_.BitmapResult as ImageResult
import caldebex.module.iovation.private_.MediaErrorMapper
import caldebex.module.iovation.private_.MediaSourceParam
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.TakePhotoLauncherOwner
import caldebex.module.iovation.private_.FilePickerContract
import caldebex.module.iovation.private_.TapEvent
import caldebex.module.iovation.private_.ItemPickLauncherOwner
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.fileExtension
import caldebex.module.iovation.private_.setDocumentPreviewImage
import caldebex.module.iovation.private_.setShowOnlyPreviewImage
import caldebex.module.iovation.private_.isBrazilDrivingLicense
import caldebex.module.iovation.private_.setDebouncedClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get

/**
 * Provides the two launchers and the temp uri that the launcher-owner interfaces require.
 * onBindingError and onCaptureError fall back to launchTakePhoto, and the gallery icon calls
 * launchItemPicker.
 */
internal class DocumentCameraFragment :
    PhotoCameraFragment(R.layout.metamap_fragment_document_camera), TakePhotoLauncherOwner, ItemPickLauncherOwner {

    /**
     * Read lazily from the arguments that newInstance writes. The !! throws if the page is
     * missing, and the star projection accepts a page of any document type.
     */
    private val docPage by lazy {
        requireArguments().getParcelable<Parcelable>(ARG_DOC_PAGE)!! as DocPage<*>
    }
    private val document by lazy { docPage.document }
    /**
     * Bundle.getInt and getBoolean return 0 and false when the key is absent, so a bare bundle
     * yields group 0 and a flow that cannot be omitted.
     */
    private val group by lazy { requireArguments().getInt(ARG_DOC_GROUP) }
    private val canOmitFlow by lazy { requireArguments().getBoolean(ARG_CAN_OMIT_FLOW) }

    private val binding by viewBinding(MetamapFragmentDocumentCameraBinding::bind)

    /**
     * Documents are shot with the back camera.
     */
    override var lensFacing = CameraSelector.LENS_FACING_BACK
    private val smartProcessor by lazy { get<DocumentSmartProcessor>() }
    private val settings by lazy { get<CaptureSettings>() }

    /**
     * Passed as the screen field of every analytics event sent from here.
     */
    override val screenName: String = "documentCamera"

    override var latestTmpUri: Uri? = null

    /**
     * Activity result launchers must be registered before the fragment is created, which is why
     * they are property initializers.
     */
    override val takePhotoResultLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            onTakePhotoResult(isSuccess)
        }

    override val itemPickResultLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            FilePickerContract().apply {
                // Both images and PDFs are accepted; onItemPicked copies either kind before
                // processing.
                setMimeTypes(arrayOf("image/*", "application/pdf"))
            }
        ) { uri -> onItemPicked(uri) }

    /**
     * Disabling the button blocks a second tap while a capture is in flight. Of the code here,
     * only onCaptureError enables it again.
     */
    private fun onCapturePhotoClick(it: View) {
        it.isEnabled = false
        Analytics.track(ButtonClickEvent(TapEvent(), screenName, "capturePhotoButton"))
        takePhoto()
    }

    private fun setUpGalleryIv() {
        // When the flow disables uploads, the gallery icon is removed from the layout and gets no
        // listener.
        if (verificationFlow.isUploadDisabled()) {
            binding.ivActionOpenGallery.visibility = View.GONE
        } else {
            binding.ivActionOpenGallery.visibility = View.VISIBLE
            binding.ivActionOpenGallery.setDebouncedClickListener {
                Analytics.track(ButtonClickEvent(TapEvent(), screenName, "pickFromGalleryButton"))
                launchItemPicker()
            }
        }
    }

    /**
     * Builds a two-line title. A double-sided driving licence, national ID or custom document gets
     * a side prefix; for a front page this gives "<front label> : <title>". A Brazilian driving
     * licence and single-sided documents get no prefix. The second line is "Country, Region" when
     * the region is non-blank, otherwise the country name, and otherwise empty.
     */
    private fun setUpTitle() {
        val doc = document
        var title = DocumentTitles.format(
            requireContext(),
            document
        )
        if (document is DrivingLicense || document is NationalId || document is CustomDoc) {
            val sideLabel = if (document.hasBackSide && !document.isBrazilDrivingLicense) {
                if (docPage.isFront) {
                    MetamapStringResources.metamap_label_front_side
                } else {
                    MetamapStringResources.metamap_label_back_side
                }
            } else null
            sideLabel?.let {
                title = getString(sideLabel) + " : " + title
            }
        }
        // Relies on a document that has a non-blank region also having a country.
        val location = doc.region.takeIf { it.isNullOrBlank().not() }?.let {
            "${doc.country!!.name}, ${doc.region}"
        } ?: doc.country?.name ?: ""
        binding.tvDocumentTitle.text =
            title + "\n" + location
    }

    /**
     * Chooses the document hint overlay. Custom documents get none.
     */
    private fun setUpOverlay() {
        if (document is CustomDoc) {
            binding.dcoOverlayBrazilianDL.visibility = View.GONE
            binding.dcoOverlay.visibility = View.GONE
            return
        }
        val isShowOnlyPreviewMode = settings.isShowOnlyPreview
        val isBrazilDoc = document.isBrazilDrivingLicense

        // For a Brazilian licence, the dedicated overlay is hidden in show-only-preview mode. The
        // generic overlay is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (isBrazilDoc) {
            binding.dcoOverlayBrazilianDL.visibility =
                if (!isShowOnlyPreviewMode) View.VISIBLE else View.GONE
            binding.dcoOverlay.visibility = View.INVISIBLE
            binding.dcoOverlayBrazilianDL.setDocumentPreviewImage(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.metamap_ic_dl_br_camera
                )
            )
        } else {
            binding.dcoOverlayBrazilianDL.visibility = View.INVISIBLE
            binding.dcoOverlay.setShowOnlyPreviewImage(isShowOnlyPreviewMode)

            // Driving licences and national IDs use a front or back image depending on the page.
            // Passports and proof of residency each have one image. Any other document type throws
            // here.
            val imageRes = when (document) {
                is DrivingLicense, is NationalId -> {
                    if (docPage.isFront) R.drawable.metamap_ic_dl_camera else R.drawable.metamap_ic_dl_camera_back
                }
                is Passport -> R.drawable.metamap_ic_passport_camera
                is ProofOfResidency -> R.drawable.metamap_ic_por_camera
                else -> throw IllegalArgumentException("Unhandled document")
            }
            binding.dcoOverlay.setDocumentPreviewImage(
                ContextCompat.getDrawable(
                    requireContext(),
                    imageRes
                )
            )

            // The view lifecycle scope cancels this delay if the view is destroyed first, so
            // binding is never touched after onDestroyView.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(3000) // Show the document hint for 3 seconds
                binding.dcoOverlay.setDocumentPreviewImage(null)
            }
        }
    }

    /**
     * Called from onViewCreated once the binding can resolve the view.
     */
    private fun setUpViews() {
        setUpClickListeners()
        setUpTitle()
        setUpOverlay()
        setUpGalleryIv()
    }

    /**
     * Handles the system camera result. A cancelled capture or a null temp uri does nothing. The
     * image is read from the fixed "temp" path and saved under a new file name, and that one name
     * is used as both the preview path and the file path of the step.
     */
    private fun onTakePhotoResult(isSuccess: Boolean) {
        if (isSuccess && latestTmpUri != null) {
            context?.let {
                val tmpPath = ImageFiles.tempPath(it, "temp")
                val result =
                    ImageFiles.processImage(tmpPath, ImageFiles.documentImageFileName(document.id))
                if (result is ImageResult.Success) {
                    val fileName = ImageFiles.newFileName(it)
                    ImageFiles.saveBitmap(result.bitmap, tmpPath, fileName)

                    Analytics.track(
                        ImageCaptureEvent(
                            MediaSourceParam(MediaSource.NATIVE_CAMERA.value),
                            details = docPage.toEventDetails()
                        )
                    )

                    navigation.navigateTo(
                        DocumentPreviewFragment.newInstance(
                            DocPageStep(docPage, group, fileName, fileName),
                            canOmit = canOmitFlow
                        )
                    )
                } else {
                    navigation.navigateTo(BaseErrorFragment.newInstance(MediaErrorMapper.map(MediaVerificationError.OTHER, requireContext())))
                }
            }
        }
    }

    /**
     * Runs only in show-only-preview mode. It adds an analysis use case sized to the overlay view,
     * so the reported corners can be drawn in its coordinates.
     */
    override fun onCameraBound(cameraSelector: CameraSelector) {
        if (!settings.isShowOnlyPreview) return

        val analysis = smartProcessor.createDocumentAnalysis(
            binding.cameraOverlay.width,
            binding.cameraOverlay.height
        )

        cameraProvider?.bindToLifecycle(this, cameraSelector, analysis)

        // With no result, the overlay is only cleared. With a result that shows no document, the
        // overlay is cleared and the timer cancelled. With a detected document, the timer is
        // started once and the outline is redrawn on every frame.
        smartProcessor.setDocumentDetectionBody { result ->
            if (result != null) {
                if (!result.isDetected()) {
                    binding.cameraOverlay.clear()
                    smartProcessor.cancelTimer()
                } else {

                    if (!smartProcessor.isTimerRunning()) {
                        smartProcessor.startTimer()
                    }
                    binding.cameraOverlay.drawDocument(result.corners, result.size, result.rotation)
                }
            } else {
                binding.cameraOverlay.clear()
            }
        }

        // When the processor's timer fires, this performs the automatic capture through the same
        // path as a manual tap.
        smartProcessor.setTakePictureBody {
            takePhoto()
        }
    }

    /**
     * Every capture, manual or automatic, puts the processor into cooldown first. onImageSaved
     * schedules the matching reset.
     */
    override fun takePhoto() {
        smartProcessor.setInCooldown(true)
        super.takePhoto()
    }

    /**
     * Releases the processor before the base class tears down the view.
     */
    override fun onDestroyView() {
        smartProcessor.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    /**
     * If the camera cannot be bound, the system camera app is used instead.
     */
    override fun onBindingError(exc: Exception) {
        launchTakePhoto()
    }

    /**
     * A camera that fails to initialise leads to an error screen with the hardware heading, the
     * hardware description and a retry button.
     */
    override fun onCameraInitFailed() {
        navigation.navigateTo(
            BaseErrorFragment.newInstance(
                ErrorScreenInputFactory.internetCheck(
                    title = getString(MetamapStringResources.metamap_hardware_error_heading),
                    subtitle = getString(MetamapStringResources.metamap_hardware_error_desc),
                    buttonText = getString(MetamapStringResources.metamap_label_retry)
                )
            )
        )
    }

    /**
     * viewLifecycleOwner throws when there is no view, so the check must come first. The button is
     * re-enabled on Main because this callback's thread is not guaranteed.
     */
    override fun onCaptureError(exc: ImageCaptureException) {
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.btnCapture.isEnabled = true
        }

        launchTakePhoto()
    }

    /**
     * The cooldown reset is scheduled before the view check, so it happens even when the view is
     * already gone.
     */
    override fun onImageSaved(file: File) {
        smartProcessor.scheduleCooldownReset()

        if (view == null) return
        binding.cameraOverlay.clear()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            context?.let {
                val srcPath = file.absolutePath
                val result =
                    ImageFiles.processImage(
                        srcPath,
                        ImageFiles.documentFileName(
                            document.id,
                            extension = file.fileExtension()
                        )
                    )
                if (result is ImageResult.Success) {
                    val filename = ImageFiles.newFileName(it)

                    var bitmap: Bitmap? = result.bitmap

                    // pictureTaken selects extra processing through processBitmap. When it is set,
                    // the preview shows the saved processed file; otherwise it shows the original
                    // capture, while the step still carries the new file name.
                    if (smartProcessor.pictureTaken) {
                        bitmap = bitmap?.let { b -> smartProcessor.processBitmap(b) }
                    }

                    bitmap?.let {
                        ImageFiles.saveBitmap(it, srcPath, filename)
                    }

                    val previewPath = if (smartProcessor.pictureTaken) {
                        filename
                    } else {
                        file.absolutePath
                    }

                    val step = DocPageStep(docPage, group, previewPath, filename)

                    withContext(Dispatchers.Main) {
                        Analytics.track(
                            ImageCaptureEvent(
                                MediaSourceParam(MediaSource.NATIVE_CAMERA.value),
                                details = docPage.toEventDetails()
                            )
                        )

                        // showFrames = true is passed only from this in-app camera path.
                        navigation.navigateTo(
                            DocumentPreviewFragment.newInstance(
                                step,
                                showFrames = true,
                                canOmit = canOmitFlow
                            )
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        navigation.navigateTo(BaseErrorFragment.newInstance(MediaErrorMapper.map(MediaVerificationError.OTHER, requireContext())))
                    }
                }
            }
        }
    }

    /**
     * A null uri, as when the picker is cancelled, is ignored. A failed copy into the cache or a
     * detached fragment ends the coroutine without feedback.
     */
    private fun onItemPicked(uri: Uri?) {
        uri?.let {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val cachedFile = copyContentToCache(uri) ?: return@launch
                val context = context ?: return@launch

                // Copies the cached file under the document's file name, keeping the picked
                // extension.
                val copyResult = ImageFiles.copyFile(
                    context,
                    cachedFile,
                    ImageFiles.documentFileName(document.id, extension = cachedFile.fileExtension())
                )

                if (showErrorIfFailure(copyResult)) {
                    return@launch
                }

                // If the copy succeeded, its returned path is used; otherwise the cached file's
                // path is kept. For example, a failed copy of a picked PDF leaves the preview
                // pointing at the cache copy.
                val previewPath = if (copyResult is CopyResult.Success) copyResult.path else cachedFile.path

                val imageResult =
                    ImageFiles.processImage(
                        previewPath,
                        ImageFiles.documentFileName(document.id, cachedFile.fileExtension())
                    )

                if (showErrorIfFailure(imageResult)) {
                    return@launch
                }

                val filename = ImageFiles.newFileName(context)
                // The cast assumes that any result for which showErrorIfFailure returned false is
                // a Success.
                ImageFiles.saveBitmap((imageResult as ImageResult.Success).bitmap, previewPath, filename)

                withContext(Dispatchers.Main) {
                    navigation.navigateTo(
                        DocumentPreviewFragment.newInstance(
                            DocPageStep(docPage, group, previewPath, filename),
                            canOmit = canOmitFlow
                        )
                    )
                }
            }
        }
    }

    /**
     * The toolbar gets no theme on this screen.
     */
    override fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

    private fun setUpClickListeners() {
        binding.btnCapture.setOnClickListener { onCapturePhotoClick(it) }
    }

    /**
     * The caller's useDarkText is ignored, so light text is always used over the camera preview.
     */
    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        super.initPoweredByView(poweredBy, useDarkText = false)
    }

    /**
     * The base class shows the CameraX preview in this view.
     */
    override val previewView: PreviewView get() = binding.pvPreviewView

    /**
     * The back camera image is not flipped.
     */
    override val isMirrored: Boolean = false

    /**
     * Any ordinary denial, for whichever permissions, shows the rationale.
     */
    override fun onPermissionDenied(vararg permission: String) {
        onPermissionRationaleShown()
    }

    /**
     * A permanent denial opens an info screen for that permission.
     */
    override fun onPermissionPermanentlyDenied(permission: String) {
        navigation.navigateTo(
            PermissionDenialInfoFragment.create(
                permission
            )
        )
    }

    /**
     * Argument keys shared by newInstance and the lazy getters above; they must stay in step.
     */
    companion object {
        private const val ARG_DOC_PAGE = "ARG_DOC_PAGE"
        private const val ARG_DOC_GROUP = "ARG_DOC_GROUP"
        private const val ARG_CAN_OMIT_FLOW = "ARG_CAN_OMIT_FLOW"

        /**
         * Returns a navigation destination rather than a fragment. The bundle carries the page as
         * a Parcelable, together with the group and the omit flag.
         */
        fun newInstance(
            docPage: DocPage<*>,
            group: Int,
            canOmitFlow: Boolean,
        ) = NavigationDestination(
            ViewIdRes.toDocumentCamera,
            Bundle().apply {
                putParcelable(ARG_DOC_PAGE, docPage)
                putInt(ARG_DOC_GROUP, group)
                putBoolean(ARG_CAN_OMIT_FLOW, canOmitFlow)
            }
        )
    }
}
