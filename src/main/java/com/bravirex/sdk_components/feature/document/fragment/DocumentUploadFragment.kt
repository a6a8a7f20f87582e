/*
 * Shows the captured document page while it uploads, then routes the flow from the upload result.
 * Each time the fragment is created, onCreate submits the page step from its arguments to
 * DocUploadVm. onViewCreated lays out the preview and overlays, starts collecting the view model's
 * state and sends back presses to the exit screen. On success the server's document type may
 * replace the captured one, the document is registered, and the flow moves to a back-side hint or
 * the next step before the captured file is deleted. On error it pops one or two screens and opens
 * a retry error screen, counting retries in the fragment's own argument bundle.
 */
package com.bravirex.sdk_components.feature.document.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.DrivingLicense
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.NationalId
import com.bravirex.sdk_components.common.models.clean.Passport
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.camera.smart_capture.DocumentSmartProcessor
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.document.doc_hint.DocSkipVm
import com.bravirex.sdk_components.feature.document.doc_hint.DocumentHintFragment
import com.bravirex.sdk_components.feature.document.viewmodel.DocUploadVm
import com.bravirex.sdk_components.feature_data.document.data.remote.model.DocUploadResponse
import com.bravirex.sdk_components.feature_data.document.domain.model.DocPageStep
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.DensityUtils
import caldebex.module.iovation.private_.DimenIds
import caldebex.module.iovation.private_.CaptureSettings
import caldebex.module.iovation.private_.FragmentDestination
import caldebex.module.iovation.private_.ImageLoader
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentDocumentUploadBinding
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.ProcessedState
import caldebex.module.iovation.private_.RetryEvent
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.createErrorScreenInputData
import caldebex.module.iovation.private_.isBrazilDrivingLicense
import caldebex.module.iovation.private_.toEventDetails

/**
 * Upload screen for one document page, driven by the arguments built in newInstance.
 */
internal class DocumentUploadFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_document_upload) {

    companion object {

        private const val ARG_DOC_PAGE_STEP = "ARG_DOC_PAGE_STEP"
        private const val ARG_SHOW_FRAMES = "ARG_SHOW_FRAMES"
        private const val ARG_CAN_OMIT = "ARG_CAN_OMIT"
        /**
         * Not set by newInstance: incrementRetryCount writes it into the same argument bundle, and
         * reads default to 0 while it is absent.
         */
        private const val ARG_RETRY_COUNT = "ARG_RETRY_COUNT"

        /**
         * Packs the page step and the two flags into the arguments of a destination for the
         * document-upload route.
         */
        fun newInstance(
            docPageStep: DocPageStep<*>,
            showFrames: Boolean,
            canOmit: Boolean
        ): FragmentDestination {
            return FragmentDestination(
                ViewIdRes.toDocumentUpload,
                Bundle().apply {
                    putParcelable(ARG_DOC_PAGE_STEP, docPageStep)
                    putBoolean(ARG_SHOW_FRAMES, showFrames)
                    putBoolean(ARG_CAN_OMIT, canOmit)
                }
            )
        }

        /**
         * Errors for which the error handler pops one extra screen before opening the retry
         * screen.
         */
        private val reuseMismatchErrors = listOf(
            MediaVerificationError.DOCUMENT_REUSE_TYPE_MISMATCH,
            MediaVerificationError.DOCUMENT_REUSE_COUNTRY_MISMATCH,
            MediaVerificationError.DOCUMENT_REUSE_SIDE_MISMATCH,
            MediaVerificationError.DOCUMENT_REUSE_SUBTYPE_MISMATCH,
            MediaVerificationError.DOCUMENT_PHOTO_DUPLICATE_INPUT
        )
    }

    /**
     * Bound through requireView, so it may only be used while the fragment's view exists.
     */
    private val binding by viewBinding { MetamapFragmentDocumentUploadBinding.bind(requireView()) }

    /**
     * The !! throws if the fragment was created without this argument, so it must be opened
     * through newInstance.
     */
    private val originalDocPageStep: DocPageStep<*> by lazy {
        requireArguments().getParcelable<DocPageStep<*>>(ARG_DOC_PAGE_STEP)!!
    }
    private val showFrames: Boolean by lazy { requireArguments().getBoolean(ARG_SHOW_FRAMES) }
    private val canOmit: Boolean by lazy { requireArguments().getBoolean(ARG_CAN_OMIT) }
    private val vm by viewModel<DocUploadVm>()
    private val skipper by viewModel<DocSkipVm>()
    private val smartProcessor: DocumentSmartProcessor by inject()
    private val settings: CaptureSettings by inject()
    /**
     * Set to the original step in onCreate and replaced on success when the server reports a
     * document type.
     */
    private lateinit var finalDocPageStep: DocPageStep<*>

    /**
     * Read fresh from the arguments each time, so each increment is seen by the next read.
     */
    private val retryCount: Int
        get() = requireArguments().getInt(ARG_RETRY_COUNT, 0)
    override val screenName = "documentUpload"

    /**
     * Maps the server's documentType string to a page, with the country looked up from countryCode
     * or null when none is sent. A passport page gets index + 1, so index 0 becomes 1, while
     * national ID and driving license keep the given index. Any other type throws
     * IllegalArgumentException out of the state collector.
     */
    private fun createDocPage(response: DocUploadResponse, index: Int): DocPage<out Document> {
        val country = response.countryCode?.let { vm.findCountry(it) }
        return when (response.documentType) {
            "national-id" -> DocPage(document = NationalId(country), index = index)
            "driving-license" -> DocPage(
                document = DrivingLicense(country),
                index = index
            )
            "passport" -> DocPage(
                document = Passport(country),
                index = index + 1
            )
            else -> throw IllegalArgumentException("Unhandled document id")
        }
    }

    /**
     * Logs the retry with the count from before the increment, so the first retry reports 0, then
     * raises the count and navigates.
     */
    private fun navigateToDialog(
        destination: FragmentDestination,
        reason: String,
        errorMessage: String? = null
    ) {
        Analytics.track(
            AnalyticsEvent(
                RetryEvent(reason, errorMessage, retryCount),
                originalDocPageStep.stepNumber,
                originalDocPageStep.page.toEventDetails()
            )
        )
        incrementRetryCount()
        navigation.navigateTo(destination)
    }

    private fun incrementRetryCount() {
        requireArguments().putInt(ARG_RETRY_COUNT, retryCount + 1)
    }

    private fun updateOverlays() {
        // prepare longer forced vertical layout for photo upload screen
        if (!showFrames || smartProcessor.pictureTaken) {
            binding.dcoOverlay.visibility = View.INVISIBLE
            val constraintSet = ConstraintSet()
            // Cloning the current root constraints keeps every other view's layout; nothing
            // changes until applyTo below.
            constraintSet.clone(binding.root)
            constraintSet.connect(
                ViewIdRes.ivDocumentUpload,
                ConstraintSet.BOTTOM,
                ViewIdRes.root,
                ConstraintSet.BOTTOM,
                resources.getDimension(DimenIds._100sdp).toInt()
            )
            constraintSet.connect(
                ViewIdRes.ivDocumentUpload,
                ConstraintSet.TOP,
                ViewIdRes.tvTitle,
                ConstraintSet.BOTTOM,
                DensityUtils.dpToPx(requireContext(), DocumentPreviewFragment.BOTTOM_MARGIN_MAIN_IV_IN_DP)
            )
            constraintSet.applyTo(binding.root)
            // FIT_CENTER shows the whole image inside the enlarged area.
            binding.ivDocumentUpload.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        // Runs after the block above, so with frames on the else branch can make the main overlay
        // visible again unless settings.hideOverlays is set. Custom documents get no overlay, and
        // Brazilian driving licenses get their own overlay in place of the main one.
        if (showFrames) {
            val document = originalDocPageStep.page.document
            when {
                document is CustomDoc -> {
                    binding.dcoOverlayBrazilianDL.isVisible = false
                    binding.dcoOverlay.isVisible = false
                }
                document.isBrazilDrivingLicense -> {
                    binding.dcoOverlayBrazilianDL.isVisible = !settings.hideOverlays
                    binding.dcoOverlay.visibility = View.INVISIBLE
                }
                else -> {
                    binding.dcoOverlay.isVisible = !settings.hideOverlays
                }
            }
        }
        // The preview image is loaded in every case, overlays or not.
        ImageLoader.load(binding.ivDocumentUpload, originalDocPageStep.imageUri)
    }

    private fun registerBackHandler() {
        // Tied to viewLifecycleOwner, so the callback is removed with the view; while it is
        // active, back always opens the exit screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigation.navigateTo(ExitFragment.create())
            }

        })
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        // Always the light text and logo, whatever the caller asks.
        super.initPoweredByView(poweredBy, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finalDocPageStep = originalDocPageStep
        // Submitting here and not in onViewCreated means recreating only the view, as when
        // returning from the back stack, does not upload again.
        vm.submitDocPage(originalDocPageStep)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateOverlays()
        setUpObserver()
        registerBackHandler()

    }

    private fun setUpObserver() {
        // Collection pauses below STARTED and ends with the view's lifecycle, so navigation only
        // runs while the screen is started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.state.collect { state ->
                when (state) {
                    is DocUploadVm.UiState.Idle -> Unit
                    is DocUploadVm.UiState.Error -> {
                        val error = state.error.mediaError

                        // Icon, title and description are taken from the error looked up by its
                        // id.
                        val errorById = MediaVerificationError.fromId(error.id)
                        val icon = errorById.iconRes
                        val title = requireContext().getString(errorById.titleRes)
                        val description = requireContext().getString(errorById.descriptionRes)

                        // The first goBack always runs; reuse-mismatch errors pop a second screen
                        // before the retry screen opens with error.id as the tracked reason.
                        navigation.goBack()

                        if (error in reuseMismatchErrors) {
                            navigation.goBack()
                        }

                        val primaryButton = getString(MetamapStringResources.metamap_label_retry)
                        val errorData =
                            createErrorScreenInputData(
                                icon,
                                title,
                                description,
                                primaryButton,
                                error = error
                            )
                        val destination = BaseErrorFragment.newInstance(errorData)
                        navigateToDialog(destination, error.id)
                    }
                    is DocUploadVm.UiState.Success -> {
                        Analytics.track(
                            AnalyticsEvent(
                                ProcessedState(),
                                originalDocPageStep.stepNumber,
                                originalDocPageStep.page.toEventDetails()
                            )
                        )

                        val response = state.docUploadResponse
                        val documentType = response?.documentType

                        // With no response or no documentType the captured step is kept; otherwise
                        // the page is rebuilt from the server's type, keeping step number, image
                        // URI, file path and the original page index.
                        finalDocPageStep = if (response == null || documentType == null) {
                            originalDocPageStep
                        } else {
                            DocPageStep(
                                page = createDocPage(response, originalDocPageStep.page.index),
                                stepNumber = originalDocPageStep.stepNumber,
                                imageUri = originalDocPageStep.imageUri,
                                filePath = originalDocPageStep.filePath
                            )
                        }
                        val page = finalDocPageStep.page
                        // The final document is registered before any routing below.
                        vm.addDocument(finalDocPageStep.page.document)
                        // Branches are checked in order: a completed response ends the step first,
                        // even for a two-sided front page; a Brazilian driving license is marked
                        // skipped and the step ends; then a next page may be shown; otherwise the
                        // step ends.
                        when {
                            response?.completed == true -> {
                                navigation.goToNextStep()
                            }
                            page.document.isBrazilDrivingLicense -> {

                                skipper.skipDocument(
                                    page.document.id,
                                    finalDocPageStep.stepNumber
                                )
                                navigation.goToNextStep()
                            }
                            // A two-sided document's front is followed by its back page.
                            page.isFront && page.document.hasBackSide || page.document.canBeSkipped() &&
                                    page.skippable -> {
                                // && binds tighter than ||, so this runs for a front page with a
                                // back side or for a skippable page of a skippable document. For a
                                // national ID front at index 0 with a server type, the hint gets
                                // index 1; a passport reported by the server gets createDocPage's
                                // extra 1 added again.
                                val nextPage = if (response?.documentType != null) {
                                    createDocPage(response, page.index + 1)
                                } else {
                                    finalDocPageStep.page.copy(index = page.index + 1)
                                }
                                val destination =
                                    DocumentHintFragment.destination(
                                        nextPage,
                                        finalDocPageStep.stepNumber,
                                        response?.skippable ?: false,
                                        canOmit
                                    )

                                navigation.navigateTo(destination)
                            }
                            else -> {

                                navigation.goToNextStep()
                            }
                        }
                        // Runs after every success branch has started navigation; the error path
                        // leaves the captured file in place.
                        AppFileManager.deleteFile(originalDocPageStep.filePath)
                    }
                }
            }
        }
    }
}
