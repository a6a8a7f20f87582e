/*
 * Shows one document of an e-signing flow. It asks the shared ESignVM to download the document at
 * its index, renders the pages into a list, and lets the user go on with Next or type a name and
 * Sign. Two collectors feed the download and submit states back into the binding. The scroll
 * callback attached once pages load marks the document as read. Sign is enabled only from that
 * callback and from SignatureTextWatcher, and both consult isNameValid.
 */
package com.bravirex.sdk_components.feature.esign

import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ClickUserAction
import caldebex.module.iovation.private_.DocumentOpener
import caldebex.module.iovation.private_.DocumentReadState
import com.bravirex.metamap_sdk.R
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.MetamapFragmentESignBinding
import caldebex.module.iovation.private_.PdfPageAdapter
import caldebex.module.iovation.private_.ScrollEndListener
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.StepStateEvent
import caldebex.module.iovation.private_.StringResources
import caldebex.module.iovation.private_.UserActionEvent
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch

class SignDocFragment : Fragment(R.layout.metamap_fragment_e_sign), SdkKoinComponent {

    private val eventSource = "esign"

    /**
     * A missing key gives 0. A fragment with no arguments at all throws from requireArguments.
     */
    private val docIndex by lazy {
        requireArguments().getInt("ARG_INDEX", 0)
    }

    // The view model is scoped to the parent fragment's view model store
    internal val viewModel: ESignVM by lazy(LazyThreadSafetyMode.NONE) {
        // The store is the parent's and no qualifier is given, so every page under the same parent
        // gets one ESignVM and shares its stepCount.
        resolveViewModel(
            ESignVM::class,
            requireParentFragment().viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    internal val binding by viewBinding { fragment: Fragment ->
        MetamapFragmentESignBinding.bind(fragment.requireView())
    }

    /**
     * Set only by the scroll callback. The text watcher requires it, so typing a name before
     * reading does not unlock Sign.
     */
    internal var documentLoaded = false

    /** The open document's renderer, closed with the view (it closes its file descriptor too). */
    private var pdfRenderer: PdfRenderer? = null

    // Latin letters, Latin-1 accented letters and spaces only
    private val namePattern = Regex("^[a-zA-Z\\u00C0-\\u00FF ]*$")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        collectStates()
        viewModel.downloadDocument(docIndex)
    }

    private fun collectStates() {
        // Both collectors run in the view lifecycle scope, so they stop when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.downloadState.collect(PdfLoadingCollector(this@SignDocFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.submitState.collect(ProgressStateCollector(this@SignDocFragment))
        }
    }

    private fun setUpViews() {
        val title = getString(StringResources.metamap_label_signature_title)
        // With stepCount 3 and index 0 the title reads "<title> (1/3)". With one step no counter
        // is shown.
        binding.tvTitle.text = if (viewModel.stepCount > 1)
            "$title (${docIndex + 1}/${viewModel.stepCount})" else title

        binding.tvOpenDocument.paint.isUnderlineText = true
        binding.tvOpenDocument.setOnClickListener { openDocument(it) }

        // The last document shows the signature container. Earlier ones show only the move-to-next
        // container.
        val isLast = viewModel.isLastStep(docIndex)
        binding.clSignatureContainer.visibility = if (isLast) View.VISIBLE else View.GONE
        binding.clMoveToNextContainer.visibility = if (isLast) View.GONE else View.VISIBLE

        val etName = binding.etName
        etName.textSize = 20f
        val caveatFont = ResourcesCompat.getFont(requireContext(), R.font.caveat_regular)
        etName.addTextChangedListener(SignatureTextWatcher(etName, caveatFont, this))

        binding.btnNext.setOnClickListener { onNextClick(it) }
        binding.btnSign.setOnClickListener { onSignClick(etName, it) }
    }

    private fun openDocument(v: View) {
        viewModel.getDownloadedPath(docIndex)?.let { path ->
            DocumentOpener.openDocument(requireContext(), path)
        }
    }

    private fun onNextClick(v: View) {
        Analytics.track(UserActionEvent(ClickUserAction(), eventSource, "nextButton"))
        viewModel.signDocument(docIndex)
    }

    private fun onSignClick(etName: AppCompatEditText, v: View) {
        Analytics.track(UserActionEvent(ClickUserAction(), eventSource, "signButton"))
        viewModel.submitSignature(etName.text.toString(), docIndex)
    }

    internal fun setUpRecyclerView(path: String) {
        val fileDescriptor = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
        // The renderer is kept in the field so onDestroyView can close it.
        val pdfRenderer = PdfRenderer(fileDescriptor).also { this.pdfRenderer = it }

        // Posted so the adapter is built once the list has a width to size pages by.
        binding.rvPdfPages.post {
            val pdfAdapter = PdfPageAdapter(pdfRenderer, binding.rvPdfPages.width)
            binding.rvPdfPages.adapter = pdfAdapter
        }

        binding.rvPdfPages.addOnScrollListener(ScrollEndListener {
            // This unlocks Next outright, and Sign only if a valid, non-empty name is already
            // typed.
            documentLoaded = true
            binding.btnNext.isEnabled = true
            val name = binding.etName.text.toString()
            binding.btnSign.isEnabled = name.isNotEmpty() && isNameValid()
            Analytics.track(StepStateEvent(DocumentReadState(), viewModel.stepCount))
        })
    }

    override fun onDestroyView() {
        // Nulling after close keeps a later view from closing the same renderer again.
        pdfRenderer?.close()
        pdfRenderer = null
        super.onDestroyView()
    }

    /**
     * Also shows or hides tvError. An empty field matches the pattern, so callers check emptiness
     * themselves. For example, "José Luis" matches, but "Anne-Marie" fails.
     */
    internal fun isNameValid(): Boolean {
        val name = binding.etName.text.toString()
        val matches = name.matches(namePattern)
        binding.tvError.visibility = if (matches) View.INVISIBLE else View.VISIBLE
        return matches
    }

    companion object {
        @JvmStatic
        fun newInstance(index: Int) = SignDocFragment().apply {
            arguments = bundleOf("ARG_INDEX" to index)
        }
    }

}
