/*
 * Shows a hint screen for one page of a document and lets the user capture it with the camera,
 * pick a file from storage, skip the document or omit it. The companion destination packs the
 * page, the group position and two flags into arguments, and the lazy properties read them back;
 * proof-of-residency pages are sent to a different screen instead. After the view is created,
 * listeners are attached and the skip view model's state is collected. Idle fills texts, images
 * and buttons, Loading swaps the button layout, Success moves to the next step and Error shows a
 * toast. A picked file is copied, prepared and decoded on the IO dispatcher, then analytics are
 * tracked and the preview screen is opened on the main thread.
 */
package com.bravirex.sdk_components.feature.document.doc_hint

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.target.Target
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.DrivingLicense
import com.bravirex.sdk_components.common.models.clean.MediaSource
import com.bravirex.sdk_components.common.models.clean.NationalId
import com.bravirex.sdk_components.common.models.clean.Passport
import com.bravirex.sdk_components.common.models.clean.ProofOfResidency
import com.bravirex.sdk_components.core.utils.copyContentToCache
import com.bravirex.sdk_components.core.utils.launchItemPicker
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.feature.document.fragment.DocumentCameraFragment
import com.bravirex.sdk_components.feature.document.fragment.DocumentPreviewFragment
import com.bravirex.sdk_components.feature.document.fragment.SelectPorTypeFragment
import com.bravirex.sdk_components.feature_data.document.domain.model.DocPageStep
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bravirex.sdk_components.widget.MetamapIconButton
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.BitmapResult
import caldebex.module.iovation.private_.ClickAction
import caldebex.module.iovation.private_.ClickEvent
import caldebex.module.iovation.private_.DocumentEvent
import caldebex.module.iovation.private_.FilePickerContract
import caldebex.module.iovation.private_.ItemPickLauncherOwner
import caldebex.module.iovation.private_.MetamapFragmentDocumentHintBinding
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.PathResult
import caldebex.module.iovation.private_.R
import caldebex.module.iovation.private_.ScreenShownAction
import caldebex.module.iovation.private_.UploadAction
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.createImageFilePath
import caldebex.module.iovation.private_.decodeBitmap
import caldebex.module.iovation.private_.documentTitle
import caldebex.module.iovation.private_.isBrazilDrivingLicense
import caldebex.module.iovation.private_.isPdf
import caldebex.module.iovation.private_.loadImage
import caldebex.module.iovation.private_.setDebouncedClickListener
import caldebex.module.iovation.private_.prepareImage
import caldebex.module.iovation.private_.processingOptions
import caldebex.module.iovation.private_.saveBitmap
import caldebex.module.iovation.private_.toEventDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As an ItemPickLauncherOwner, the fragment exposes itemPickResultLauncher below, and the
 * secondary button's handler in setValues starts a pick through launchItemPicker.
 */
internal class DocumentHintFragment : BaseVerificationFragment(R.layout.metamap_fragment_document_hint), ItemPickLauncherOwner {

    /**
     * Sent as the screen name with both click events tracked from this screen.
     */
    override val screenName: String = "documentHint"

    /**
     * Read on first use from the arguments written by destination. The non-null assertion throws
     * if ARG_DOC_PAGE was never put, and requireArguments throws if no arguments were set at all.
     */
    private val docPage: DocPage<*> by lazy { requireArguments().getParcelable<DocPage<*>>("ARG_DOC_PAGE")!! }
    /**
     * A missing key reads as 0 for the group and as false for the two flags below, because those
     * are the Bundle getters' defaults.
     */
    private val group: Int by lazy { requireArguments().getInt("ARG_DOCUMENT_GROUP") }
    private val skippable: Boolean by lazy { requireArguments().getBoolean("ARG_SKIPPABLE") }
    private val canOmitFlow: Boolean by lazy { requireArguments().getBoolean("ARG_CAN_OMIT") }

    /**
     * Bound from the fragment's root view, so it may only be used while the view exists;
     * requireView throws outside that window.
     */
    private val binding: MetamapFragmentDocumentHintBinding by viewBinding { fragment: Fragment ->
        MetamapFragmentDocumentHintBinding.bind(fragment.requireView())
    }
    /**
     * Koin view model that runs the skip and omit requests and exposes the state collected in
     * setObserver.
     */
    private val skipVm by viewModel<DocSkipVm>()

    /**
     * Created with the fragment and passed to registerForActivityResult below. onCreate sets its
     * MIME types before the picker can be launched.
     */
    private val filePickerContract = FilePickerContract()

    // Copies the picked file, prepares its preview and opens the preview screen
    override val itemPickResultLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(filePickerContract) { uri ->
            val context = context ?: return@registerForActivityResult
            // A null uri, as when the picker is dismissed, does nothing.
            if (uri != null) {
                // Copying, preparing and decoding run on the IO dispatcher, in a scope tied to the
                // view, so the coroutine is cancelled when the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    // If the copy yields null, the pick is dropped without any message.
                    val file = copyContentToCache(uri) ?: return@launch
                    val filePath = file.path
                    val isPdf = file.isPdf()
                    // Processing options depend on the document id and on whether the cached file
                    // is a PDF.
                    val prepareResult = prepareImage(
                        context,
                        file,
                        processingOptions(docPage.document.id, isPdf)
                    )
                    // showErrorIfFailure reports a failed result, and a true return ends the
                    // coroutine here.
                    if (showErrorIfFailure(prepareResult)) return@launch
                    // Any result that is not reported as a failure and is not Success falls back
                    // to the cached file itself as the preview source.
                    val previewPath = if (prepareResult is PathResult.Success) prepareResult.path else filePath
                    val bitmapResult = decodeBitmap(previewPath, processingOptions(docPage.document.id, isPdf))
                    // The cast below runs only when decoding is not reported as failed, so it
                    // treats every such result as Success.
                    if (!showErrorIfFailure(bitmapResult)) {
                        // A new path is made for the decoded bitmap, and saveBitmap receives the
                        // bitmap, the preview source and this path.
                        val imagePath = createImageFilePath(context)
                        val bitmap = (bitmapResult as BitmapResult.Success).bitmap
                        saveBitmap(bitmap, previewPath, imagePath)
                        // Analytics, navigation and toasts happen on the main thread.
                        withContext(Dispatchers.Main) {
                            val document = docPage.document
                            // A PDF-only custom document accepts only a file whose extension is
                            // pdf. Anything else shows a wrong-format toast and the user stays on
                            // this screen.
                            if (document is CustomDoc && document.isPdfOnly()) {
                                if (file.extension == "pdf") {
                                    Analytics.track(
                                        DocumentEvent(
                                            UploadAction(MediaSource.GALLERY.value),
                                            details = docPage.toEventDetails()
                                        )
                                    )
                                    // In this branch the step carries the cached original file
                                    // path, not imagePath, as its second path.
                                    navigation.navigateTo(
                                        DocumentPreviewFragment.newInstance(
                                            DocPageStep(docPage, group, previewPath, filePath),
                                            canOmit = canOmitFlow
                                        )
                                    )
                                } else {
                                    Toast.makeText(
                                        context,
                                        getString(MetamapStringResources.metamap_error_message_wrong_multi_custom_doc_file_format),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            } else {
                                Analytics.track(
                                    DocumentEvent(
                                        UploadAction(MediaSource.GALLERY.value),
                                        details = docPage.toEventDetails()
                                    )
                                )
                                // For every other document, including custom documents that are
                                // not PDF-only, the step carries the newly written imagePath.
                                navigation.navigateTo(
                                    DocumentPreviewFragment.newInstance(
                                        DocPageStep(docPage, group, previewPath, imagePath),
                                        canOmit = canOmitFlow
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        // The back arrow is shown only when docPage.isFront is true.
        toolbar.setBackImageVisible(docPage.isFront)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null savedInstanceState means a first creation, so the screen-shown event is tracked
        // once and is not tracked again when the fragment is recreated.
        if (savedInstanceState == null) Analytics.track(DocumentEvent(ScreenShownAction(), group))
        val document = docPage.document
        if (document is CustomDoc && document.isPdfOnly()) {
            // A PDF-only custom document limits the picker to PDFs, and every other document
            // accepts any image or a PDF.
            filePickerContract.setMimeTypes(arrayOf("application/pdf"))
        } else {
            filePickerContract.setMimeTypes(arrayOf("image/*", "application/pdf"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached first. setObserver then starts collecting, and each state decides
        // whether setValues or updateActionVisibility draws the screen.
        setListeners()
        setObserver()
    }

    /**
     * For two-sided documents the middle image is always shown. When docPage.isFront is true, the
     * middle image shows the front and the end image shows backImage. Otherwise the middle image
     * shows backImage and the start image shows the front.
     */
    private fun setDocumentImages(twoSided: Boolean, @DrawableRes backImage: Int) {
        if (twoSided) {
            // The two-sided layout hides the single centered image.
            binding.ivDocumentImage.visibility = View.GONE
            binding.ivTwoSidedDocumentMiddleImage.visibility = View.VISIBLE
            binding.ivTwoSidedDocumentStartImage.visibility = if (!docPage.isFront) View.VISIBLE else View.GONE
            binding.ivTwoSidedDocumentEndImage.visibility = if (docPage.isFront) View.VISIBLE else View.GONE

            if (docPage.isFront) {
                // Both callers use the same front drawable, whether the document is a national ID
                // or a driving license; only the back drawable differs.
                binding.ivTwoSidedDocumentMiddleImage.loadImage(R.drawable.metamap_ic_national_id_front)
                binding.ivTwoSidedDocumentEndImage.loadImage(backImage)
            } else {
                binding.ivTwoSidedDocumentMiddleImage.loadImage(backImage)
                binding.ivTwoSidedDocumentStartImage.loadImage(R.drawable.metamap_ic_national_id_front)
            }
        } else {
            // A one-sided document uses the single image view and shows the front drawable or
            // backImage for the current side.
            binding.ivDocumentImage.loadImage(
                if (docPage.isFront) {
                    R.drawable.metamap_ic_national_id_front
                } else {
                    backImage
                }
            )
        }
    }

    private fun setListeners() {
        // Tracks a click event and opens the camera screen for the same page, group and omit flag.
        binding.btnActionPrimary.setDebouncedClickListener {
            Analytics.track(ClickEvent(ClickAction(), screenName, "capturePhotoButton"))
            navigation.navigateTo(
                DocumentCameraFragment.newInstance(docPage, group, canOmitFlow)
            )
        }
        binding.utvSkip.setDebouncedClickListener {
            // A custom document is skipped at once, while every other type first asks for
            // confirmation in a dialog.
            if (docPage.document is CustomDoc) {
                skipVm.skipDocument(docPage.document.id, group)
            } else {
                showSkipDialog()
            }
        }
        binding.utvOmit.setDebouncedClickListener {
            // Omit needs no confirmation, and its result arrives through the same state flow as
            // skip.
            skipVm.omitDocument(docPage.document.id, group)
        }
        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed and a recreated view adds a new one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                // On a back page, back opens the exit screen. On the front page the base class's
                // back handling runs.
                if (!docPage.isFront) {
                    navigation.navigateTo(ExitFragment.create())
                } else {
                    backPressCallback.handleOnBackPressed()
                }
            }
        })
    }

    /** Updates the buttons' visibility */
    private fun updateActionVisibility() {
        // Runs for the Loading state. Each control here is set to GONE or INVISIBLE; the INVISIBLE
        // ones keep their layout space but cannot be tapped, and llActions is made visible.
        binding.btnActionPrimary.run {
            visibility =
                if (docPage.document is CustomDoc && (docPage.document as CustomDoc).isPdfOnly()) View.GONE else View.INVISIBLE
        }
        binding.btnActionSecondary.run {
            visibility =
                if (isNewStepStarted) View.GONE else View.INVISIBLE
        }

        binding.utvSkip.run { visibility = if (skippable) View.INVISIBLE else View.GONE }
        binding.utvOmit.run {
            visibility =
                if (!canOmitFlow || !docPage.isFront) View.GONE else View.INVISIBLE
        }
        binding.llActions.visibility = View.VISIBLE
    }

    private fun setValues() {
        // Runs for the Idle state. It reverses the Loading layout by showing the primary button
        // and hiding llActions.
        binding.btnActionPrimary.run { visibility = View.VISIBLE }
        binding.llActions.visibility = View.GONE
        binding.btnActionPrimary.text = getString(MetamapStringResources.metamap_label_take_photo)
        //dont show secondary button if flow is new.
        when (isNewStepStarted) {
            true -> {
                binding.btnActionSecondary.visibility = View.GONE
            }

            else -> {
                binding.btnActionSecondary.visibility = View.VISIBLE
                // The gallery listener is attached only in this branch. It tracks a click and
                // starts the picker, whose result arrives in itemPickResultLauncher.
                binding.btnActionSecondary.setDebouncedClickListener {
                    Analytics.track(ClickEvent(ClickAction(), screenName, "pickFromGalleryButton"))
                    launchItemPicker()
                }
            }
        }

        val doc = docPage.document
        // For example, a country named Chile with region Santiago gives "Chile, Santiago". A null
        // or blank region gives "Chile", and a null country gives an empty text.
        binding.tvSubtitle.text = if (doc.country != null) {
            if (doc.region.isNullOrBlank()) {
                String.format("%s", doc.country?.name)
            } else {
                String.format("%s, %s", doc.country?.name, doc.region)
            }
        } else {
            ""
        }
        binding.tvDocumentName.text = documentTitle(requireContext(), doc)
        if (doc is CustomDoc) {
            // The custom title view is only ever made visible here, so with an empty title it
            // keeps whatever visibility it already had.
            if (doc.title.isNotEmpty()) {
                binding.tvCustomTitle.visibility = View.VISIBLE
                binding.tvCustomTitle.text = doc.title
            }
        }

        // A Brazilian driving license counts as one-sided even when it has a back side, so it gets
        // no side label and a single image.
        val twoSided = doc.hasBackSide && !doc.isBrazilDrivingLicense
        // tvSide is written only for two-sided documents; otherwise its text is left unchanged.
        if (twoSided) {
            // When docPage.isFront is true, the front-side label is used. Otherwise the back-side
            // label is used.
            binding.tvSide.text = getString(
                if (docPage.isFront)
                    MetamapStringResources.metamap_label_front_side
                else
                    MetamapStringResources.metamap_label_back_side
            )
        }
        // Each document type sets the secondary button's label and icon and chooses the document
        // picture.
        when (doc) {
            is Passport -> {
                binding.btnActionSecondary.text =
                    getString(MetamapStringResources.metamap_label_attach_file)
                binding.btnActionSecondary.setIconResource(R.drawable.metamap_ic_attachfileicon)
                // A passport always uses the single image view, and the two-sided views are not
                // touched.
                binding.ivDocumentImage.loadImage(R.drawable.metamap_ic_passport)
            }

            is NationalId -> {
                binding.btnActionSecondary.setIconResource(R.drawable.metamap_ic_gallery)
                binding.btnActionSecondary.text = getString(MetamapStringResources.metamap_label_gallery)
                setDocumentImages(twoSided, R.drawable.metamap_ic_national_id_back)
            }

            is DrivingLicense -> {
                binding.btnActionSecondary.text = getString(MetamapStringResources.metamap_label_gallery)
                binding.btnActionSecondary.setIconResource(R.drawable.metamap_ic_gallery)
                // A Brazilian license sets its image with setImageResource directly instead of
                // loadImage.
                if (docPage.document.isBrazilDrivingLicense) {
                    binding.ivDocumentImage.setImageResource(R.drawable.metamap_ic_br_driving_licence)
                } else {
                    setDocumentImages(twoSided, R.drawable.metamap_ic_driving_license_back)
                }
            }

            is CustomDoc -> {
                // Hiding the primary button here matches the GONE value that
                // updateActionVisibility sets for PDF-only documents.
                if (doc.isPdfOnly()) {
                    binding.btnActionPrimary.visibility = View.GONE
                }
                binding.btnActionSecondary.text = getString(MetamapStringResources.metamap_label_gallery)
                binding.btnActionSecondary.setIconResource(R.drawable.metamap_ic_gallery)
                binding.ivCustomIcon.visibility = View.VISIBLE
                // This reads index 0 when docPage.isFront is true and index 1 otherwise; a
                // document with one image shows it on every page. ivCustomIcon stays visible until the image loads.
                binding.ivDocumentImage.load(if (docPage.isFront) doc.urls[0] else doc.urls.getOrElse(1) { doc.urls[0] }) {
                    target(ImageLoadListener(binding.ivDocumentImage, this@DocumentHintFragment))
                }
            }

            else -> throw IllegalArgumentException("Document type not found")
        }
        binding.utvSkip.run {
            // Skip is shown whenever the page is skippable, on front and back pages alike. Omit is
            // shown only on the front page of a flow that can omit.
            visibility = if (skippable) View.VISIBLE else View.GONE
        }
        binding.utvOmit.run {
            visibility =
                if (!canOmitFlow || !docPage.isFront) View.GONE else View.VISIBLE
        }
    }


    /**
     * Coil target that shows the loaded drawable and hides ivCustomIcon, which it reaches through
     * the fragment's binding and so needs the fragment's view.
     */
    private class ImageLoadListener(
        private val imageView: ImageView,
        private val fragment: DocumentHintFragment
    ) : Target {
        /**
         * Because the start and error callbacks are empty, no placeholder or error drawable is
         * shown, and on error ivCustomIcon stays visible.
         */
        override fun onStart(placeholder: Drawable?) {
        }

        override fun onError(error: Drawable?) {
        }

        override fun onSuccess(result: Drawable) {
            imageView.setImageDrawable(result)
            fragment.binding.ivCustomIcon.visibility = View.INVISIBLE
        }
    }

    private fun showSkipDialog() {
        // Builds the skip confirmation dialog from a custom layout; only documents that are not
        // custom reach this method.
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        val dialogLayout = layoutInflater.inflate(R.layout.metamap_alert_dialog, null)
        builder.setView(dialogLayout)
        val dialog = builder.create()
        // The title is hidden, which leaves only the description, the submit button and the close
        // icon.
        dialogLayout.findViewById<TextView>(R.id.tvTextTitle).visibility = View.GONE
        dialogLayout.findViewById<TextView>(R.id.tvTextDescription).text =
            getString(MetamapStringResources.metamap_skip_back_alert_description)
        val button = dialogLayout.findViewById<MetamapIconButton>(R.id.btnSkipSubmit)
        button.text = getString(MetamapStringResources.metamap_skip_back_alert_button_text)
        button.isEnabled = true
        // Confirming closes the dialog and then sends the same skip request that custom documents
        // send directly.
        button.setOnClickListener {
            dialog.cancel()
            skipVm.skipDocument(docPage.document.id, group)
        }
        dialogLayout.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dialog.cancel()
        }
        // The transparent window background lets the layout's own background set the dialog's
        // look.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    private fun setObserver() {
        // Collection runs in the view's lifecycle scope and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each state redraws the screen. Idle rebuilds every value, Loading switches to the
            // action layout, Success moves to the next step, and Error shows a toast.
            skipVm.state.collect {
                when (it) {
                    is DocSkipVm.State.Idle -> setValues()
                    is DocSkipVm.State.Loading -> updateActionVisibility()
                    is DocSkipVm.State.Success -> navigation.goToNextStep()
                    is DocSkipVm.State.Error -> {
                        // A failed skip or omit keeps the user on this screen with a generic error
                        // toast.
                        Toast.makeText(
                            requireContext(),
                            getString(MetamapStringResources.metamap_label_something_went_wrong),
                            Toast.LENGTH_LONG
                        ).show()
                        skipVm.reset()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Builds the navigation target for a document page. position is stored as the group, and
         * the four bundle keys match the lazy properties at the top of the class.
         */
        @JvmStatic
        fun <T : Document> destination(
            docPage: DocPage<T>,
            position: Int,
            skippable: Boolean = false,
            canOmit: Boolean
        ): NavigationDestination {
            // A proof-of-residency page goes to a type-selection screen instead of this hint, and
            // skippable is not passed on there.
            return if (docPage.document is ProofOfResidency) {
                // The unchecked cast matches the is-check on the document just above.
                @Suppress("UNCHECKED_CAST")
                SelectPorTypeFragment.destination(docPage as DocPage<ProofOfResidency>, position, canOmit)
            } else {
                NavigationDestination(
                    R.id.toDocumentHint,
                    Bundle().apply {
                        putParcelable("ARG_DOC_PAGE", docPage)
                        putInt("ARG_DOCUMENT_GROUP", position)
                        putBoolean("ARG_SKIPPABLE", skippable)
                        putBoolean("ARG_CAN_OMIT", canOmit)
                    }
                )
            }
        }
    }
}
