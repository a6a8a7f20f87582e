/*
 * Shows the hint screen shown before a proof-of-residence document is captured, then sends the
 * user either to the camera or through a file picker to the preview screen. The page, group and
 * omit flag come from the argument bundle built by destination() and are read lazily, so the
 * fragment must be created with those arguments. onViewCreated fills the title, location,
 * type-specific hint and validity date. It wires the primary button to the camera screen and,
 * unless uploads are disabled, the secondary button to the picker. A picked file is copied to
 * cache, turned into a preview and a saved bitmap on the IO dispatcher, then handed to the preview
 * screen on the main thread.
 */
package com.bravirex.sdk_components.feature.document.fragment

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.MediaSource
import com.bravirex.sdk_components.common.models.clean.PorType
import com.bravirex.sdk_components.common.models.clean.ProofOfResidency
import com.bravirex.sdk_components.core.utils.copyContentToCache
import com.bravirex.sdk_components.core.utils.launchItemPicker
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.feature_data.document.domain.model.DocPageStep
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.BitmapResult
import caldebex.module.iovation.private_.ButtonClickAction
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.FragmentPorHintBinding
import caldebex.module.iovation.private_.ImageUtils
import caldebex.module.iovation.private_.ItemPickLauncherOwner
import caldebex.module.iovation.private_.MediaSourceData
import caldebex.module.iovation.private_.MediaUploadEvent
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.FilePickerContract
import caldebex.module.iovation.private_.PathResult
import caldebex.module.iovation.private_.StringResources
import caldebex.module.iovation.private_.UserActionEvent
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.extensionName
import caldebex.module.iovation.private_.setDebouncedClickListener
import caldebex.module.iovation.private_.toEventDetails
import by.kirich1409.viewbindingdelegate.viewBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen before user take photo or pick a file from the device for POR
 */

internal class ProofOfResidenceHintFragment(
) : BaseVerificationFragment(R.layout.metamap_fragment_por_hint), ItemPickLauncherOwner {

    /**
     * Passed as the screen name to every analytics event this fragment sends.
     */
    override val screenName = "proofOfResidencyHint"

    /**
     * The !! throws if the bundle lacks this key, so the fragment must be created with the bundle
     * from destination().
     */
    private val docPage: DocPage<ProofOfResidency> by lazy {
        requireArguments().getParcelable<DocPage<ProofOfResidency>>(ARG_DOC_PAGE)!!
    }
    /**
     * Bundle.getInt gives 0 if the key is missing.
     */
    private val documentGroup: Int by lazy { requireArguments().getInt(ARG_DOCUMENT_GROUP) }
    internal val canOmit: Boolean by lazy { requireArguments().getBoolean(ARG_CAN_OMIT) }

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * constructed, which the Activity Result API requires. The picker offers images and PDFs only.
     * A cancelled pick delivers a null uri.
     */
    override val itemPickResultLauncher =
        registerForActivityResult(
            FilePickerContract().apply {
                setMimeTypes(
                    arrayOf(
                        "image/*",
                        "application/pdf"
                    )
                )
            }
        ) { uri -> onItemPicked(uri) }

    private val binding by viewBinding(FragmentPorHintBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val por = docPage.document
        // porType must be set, or this !! throws while the view is built.
        binding.tvTitle.text = requireContext().getString(
            por.porType!!.titleRes
        )
        // A blank or null region shows only the country name. Otherwise the result is "Country,
        // Region".
        binding.tvLocation.text =
            if (por.region.isNullOrBlank()) {
                String.format("%s", por.country!!.name)
            } else {
                String.format("%s, %s", por.country!!.name, por.region)
            }
        ImageUtils.setImage(binding.ivMain, R.drawable.metamap_ic_proof_noborder)
        // The second hint line is chosen by the document type, one string per PorType branch.
        binding.tvHint.text =
            when (por.porType) {
                PorType.UTILITY_BILL -> {
                    getString(StringResources.metamap_select_por_second_hint_utility_bill)
                }

                PorType.BANK_STATEMENT -> {
                    getString(StringResources.metamap_select_por_second_hint_bank_statement)
                }
            }
        setValidityText()
        binding.btnActionPrimary.text = requireContext().getString(StringResources.metamap_label_take_photo)

        // The click is tracked before navigating. The camera screen receives the same page, group
        // and omit flag this screen was given.
        binding.btnActionPrimary.setDebouncedClickListener {
            Analytics.track(UserActionEvent(ButtonClickAction(), screenName, "primaryButton"))
            navigation.navigateTo(
                DocumentCameraFragment.newInstance(
                    docPage = docPage,
                    group = documentGroup,
                    canOmitFlow = canOmit
                )
            )
        }
        setUpSecondaryAction()

        binding.btnActionSecondary.text = requireContext().getString(StringResources.metamap_label_attach_file)
    }

    private fun setUpSecondaryAction() {
        binding.btnActionSecondary.run {
            // When uploads are disabled, the button is hidden and no click listener is attached.
            if (verificationFlow.isUploadDisabled()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setDebouncedClickListener {
                    Analytics.track(UserActionEvent(ButtonClickAction(), screenName, "pickFromGalleryButton"))
                    this@ProofOfResidenceHintFragment.launchItemPicker()
                }
            }
        }
    }

    private fun setValidityText() {
        val validityText = getString(StringResources.metamap_label_por_document_validity)
        val dateText = formatValidityDate()

        // The bold span starts at the label's length and runs to the end, so it covers the
        // separating space and the date. For a 10-character label, indices 10 onward are bold.
        val spannable = SpannableString("$validityText $dateText").apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                validityText.length, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.tvValidity.text = spannable
    }

    // Date three months before today
    private fun formatValidityDate(): String {
        // The month abbreviation follows the device locale.
        val sdf = SimpleDateFormat("d MMM, yyyy", Locale.getDefault())
        val calendar = Calendar.getInstance().apply {
            // Calendar.add moves into the previous year when needed and clamps the day of month.
            // For example, the 31st maps to the last day of a shorter target month.
            add(Calendar.MONTH, -3)
        }
        return sdf.format(calendar.time)
    }

    // Copies the picked file, prepares its preview image and opens the preview screen
    private fun onItemPicked(uri: Uri?) {
        // A null uri, as from a cancelled picker, does nothing.
        if (uri != null) {
            // Runs in the view's lifecycle scope, so the work is cancelled if the view is
            // destroyed. File and bitmap work stays off the main thread.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                // If the copy to cache returns null, the coroutine ends without navigating or
                // showing anything.
                copyContentToCache(uri)?.let { cacheFile ->
                    val previewPath = ImageUtils.createPreview(
                        requireContext(),
                        cacheFile,
                        ImageUtils.createFileName(
                            docPage.document.id,
                            cacheFile.extensionName()
                        )
                    ).let {
                        // When showErrorIfFailure reports a failure, the flow stops. Otherwise a
                        // Success gives the preview path, and any other result falls back to the
                        // cached copy's path.
                        if (showErrorIfFailure(it)) return@launch
                        if (it is PathResult.Success) it.path
                        else cacheFile.path
                    }

                    // Decodes whatever file previewPath points to, under the same generated name
                    // used for the preview.
                    ImageUtils.decodeBitmap(
                        previewPath,
                        ImageUtils.createFileName(
                            docPage.document.id,
                            cacheFile.extensionName()
                        )
                    ).let {
                        // Past this check, the result is cast to BitmapResult.Success.
                        if (showErrorIfFailure(it)) return@launch
                        // Creates a new destination path for the saved bitmap, separate from
                        // previewPath.
                        val filePath = ImageUtils.createFilePath(requireContext())
                        val bitmap = (it as BitmapResult.Success).bitmap
                        ImageUtils.saveBitmap(
                            bitmap,
                            previewPath,
                            filePath
                        )
                        // Carries both the preview path and the saved bitmap path to the preview
                        // screen, together with the page and group.
                        val documentPage = DocPageStep(
                            docPage,
                            documentGroup,
                            previewPath,
                            filePath
                        )
                        // Analytics and navigation switch back to the main thread. The gallery
                        // source is recorded with the page's event details.
                        withContext(Dispatchers.Main) {
                            Analytics.track(
                                MediaUploadEvent(
                                    MediaSourceData(MediaSource.GALLERY.value),
                                    details = docPage.toEventDetails()
                                )
                            )
                            navigation.navigateTo(
                                DocumentPreviewFragment.newInstance(
                                    documentPage,
                                    canOmit = canOmit
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_DOC_PAGE = "ARG_DOC_PAGE"
        private const val ARG_DOCUMENT_GROUP = "ARG_DOCUMENT_GROUP"
        private const val ARG_CAN_OMIT = "ARG_CAN_OMIT"

        /**
         * Builds the navigation target for this screen. Its bundle keys must match the ones the
         * lazy properties read, and the page must be parcelable for putParcelable.
         */
        @JvmStatic
        fun destination(
            docPage: DocPage<ProofOfResidency>,
            documentGroup: Int,
            canOmit: Boolean
        ) = NavigationDestination(
            ViewIdRes.toProofOfResidencyHint,
            Bundle().apply {
                putParcelable(ARG_DOC_PAGE, docPage)
                putInt(ARG_DOCUMENT_GROUP, documentGroup)
                putBoolean(ARG_CAN_OMIT, canOmit)
            }
        )
    }
}
