/*
 * Shows the CPF entry screen of a document step: the document title, location and card image, a
 * CpfEditText, and a single button whose role follows the field's state. The screen's inputs
 * arrive through the arguments Bundle built by newInstance and are read lazily on first use.
 * setUpListeners collects the CpfEditText StateFlow for the lifetime of the view. A valid CPF is
 * copied into the document's metadata and passed on to DocumentUploadFragment. An empty field
 * offers a skip dialog that moves on without metadata, and an invalid entry disables the button.
 */
package com.bravirex.sdk_components.feature.document.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapFragmentCpfEntryBinding
import com.bravirex.sdk_components.common.models.clean.DocMetadata
import com.bravirex.sdk_components.common.models.clean.NationalId
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.feature_data.document.domain.model.DocPageStep
import com.bravirex.sdk_components.widget.MetamapIconButton
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.FragmentScreen
import caldebex.module.iovation.private_.getDocumentTitle
import caldebex.module.iovation.private_.loadImage
import caldebex.module.iovation.private_.setDebouncedClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.launch

internal class CpfEntryFragment : BaseVerificationFragment(R.layout.metamap_fragment_cpf_entry) {

    override val screenName: String = "cpfEntryFragment"
    /**
     * The !! makes a Bundle without this entry fail on first access; the two Boolean flags read as
     * false when absent.
     */
    private val docPageStep by lazy { requireArguments().getParcelable<DocPageStep<NationalId>>(ARG_DOC_PAGE)!! }
    private val showFrames by lazy { requireArguments().getBoolean(ARG_SHOW_FRAMES) }
    private val canOmit by lazy { requireArguments().getBoolean(ARG_CAN_OMIT) }
    private val binding: MetamapFragmentCpfEntryBinding by viewBinding(MetamapFragmentCpfEntryBinding::bind)

    private fun populateFields() {
        val doc = docPageStep.page.document
        // The location is the country name alone, or "country, region" when a non-blank region
        // exists, and it is empty when there is no country.
        val location = when {
            doc.country != null -> {
                val region = doc.region
                if (region.isNullOrBlank()) String.format("%s", doc.country?.name)
                else String.format("%s, %s", doc.country?.name, region)
            }
            else -> ""
        }
        binding.tvTitle.text = getDocumentTitle(requireContext(), doc)
        binding.tvSubtitle.text = location
        binding.ivCard.loadImage(docPageStep.cardImage)
    }

    /**
     * The dialog uses its own inflated layout, so its buttons are wired by id, and the transparent
     * window background leaves only that layout visible.
     */
    private fun showSkipDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.metamap_alert_dialog, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        dialogView.findViewById<MetamapIconButton>(R.id.btnSkipSubmit).setOnClickListener {
            alertDialog.cancel()
            // Skipping passes docPageStep unchanged, so the upload screen receives no CPF
            // metadata.
            navigation.navigateTo(DocumentUploadFragment.newInstance(docPageStep, showFrames, canOmit))
        }
        dialogView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            alertDialog.cancel()
        }
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        toolbar.setBackImageVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateFields()
        setUpListeners()
    }

    private fun setUpListeners() {
        // Collecting in the view lifecycle scope stops when the view is destroyed, so the binding
        // is not touched after that; the initial Empty value sets up the button before any input.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.cpfEditText.state.collect { state ->
                when (state) {
                    is CpfEditText.State.Valid -> {
                        binding.btnSkipSubmit.text = getString(R.string.metamap_cpf_button_submit)
                        binding.btnSkipSubmit.isEnabled = true
                        binding.btnSkipSubmit.alpha = 1f
                        // The listener is set again on each Valid or Empty emission, so a click
                        // matches the current mode; getText is read at click time and submits the
                        // field's content as it is then.
                        binding.btnSkipSubmit.setDebouncedClickListener {
                            navigation.navigateTo(
                                DocumentUploadFragment.newInstance(
                                    docPageStep = docPageStep.copy(
                                        docPageStep.page.copy(
                                            docPageStep.page.document.copy(metadata = DocMetadata(binding.cpfEditText.getText()))
                                        )
                                    ),
                                    showFrames = showFrames,
                                    canOmit = canOmit
                                )
                            )
                        }
                    }
                    is CpfEditText.State.Empty -> {
                        binding.btnSkipSubmit.text = getString(R.string.metamap_cpf_button_skip_submit)
                        binding.btnSkipSubmit.isEnabled = true
                        binding.btnSkipSubmit.alpha = 1f
                        binding.btnSkipSubmit.setDebouncedClickListener {
                            showSkipDialog()
                        }
                    }
                    is CpfEditText.State.Invalid -> {
                        // Invalid leaves the previous click listener in place but disables the
                        // button and dims it to half opacity.
                        binding.btnSkipSubmit.text = getString(R.string.metamap_cpf_button_submit)
                        binding.btnSkipSubmit.isEnabled = false
                        binding.btnSkipSubmit.alpha = .5f
                    }
                }
            }
        }
    }

    companion object {

        private const val ARG_DOC_PAGE = "ARG_DOC_PAGE"
        private const val ARG_SHOW_FRAMES = "ARG_SHOW_FRAMES"
        private const val ARG_CAN_OMIT = "ARG_CAN_OMIT"

        /**
         * Packs the step and flags into the Bundle that the lazy properties read back, targeting
         * the R.id.toCpfEntry destination.
         */
        fun newInstance(docPageStep: DocPageStep<*>, showFrames: Boolean, canOmit: Boolean): FragmentScreen {
            return FragmentScreen(R.id.toCpfEntry, Bundle().apply {
                putParcelable(ARG_DOC_PAGE, docPageStep)
                putBoolean(ARG_SHOW_FRAMES, showFrames)
                putBoolean(ARG_CAN_OMIT, canOmit)
            })
        }
    }
}
