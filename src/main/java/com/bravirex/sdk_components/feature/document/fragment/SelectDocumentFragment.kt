/*
 * Shows a document verification step as a country picker plus a document list, and on Next sends
 * the chosen document either to a region selection screen or to the hint screen for its first
 * page. The step comes from the fragment arguments; onCreate works out whether skipping is
 * allowed, and onViewCreated restores a saved country, starts the two state collectors and wires
 * the list. The skip view model's Idle state builds the initial screen, and the country picker's
 * selections feed selectCountry, which rebuilds the list. Next needs both selectedCountry and
 * selectedDocument, which the country and list callbacks fill in.
 */
package com.bravirex.sdk_components.feature.document.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.DocMetadata
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.DocumentSubtype
import com.bravirex.sdk_components.common.models.clean.NationalId
import com.bravirex.sdk_components.common.models.clean.verification.DocumentVerificationStep
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickViewModel
import com.bravirex.sdk_components.feature.document.doc_hint.DocSkipVm
import com.bravirex.sdk_components.feature.document.doc_hint.DocumentHintFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.CountryResolver
import caldebex.module.iovation.private_.DocumentFlowEvent
import caldebex.module.iovation.private_.DocumentItem
import caldebex.module.iovation.private_.DocumentSelectEvent
import caldebex.module.iovation.private_.DocumentsAdapter
import caldebex.module.iovation.private_.EventValue
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentSelectDocumentBinding
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationCommand
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SkipEventType
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.toEventDetails
import caldebex.module.iovation.private_.userCountryCode
import caldebex.module.iovation.private_.setDebouncedClickListener
import by.kirich1409.viewbindingdelegate.viewBinding

internal class SelectDocumentFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_select_document) {

    /**
     * Screen identifier sent with the analytics events tracked here.
     */
    override val screenName: String = "documentSelect"
    private val binding by viewBinding(MetamapFragmentSelectDocumentBinding::bind)

    private val documentStep by lazy {
        // Read from the key that newInstance writes, and the !! throws if the fragment was built
        // without that argument.
        requireArguments().getParcelable<DocumentVerificationStep>("ARG_DOCUMENT_VERIFICATION_STEP")!!
    }
    private val prefetchDataHolder: PrefetchDataHolder by inject()

    /**
     * Starts true and is only ever ANDed down by updateSkipVisibility, so once false it stays
     * false.
     */
    private var skipEnabled = true

    private val skipViewModel by viewModel<DocSkipVm>()
    private val countryViewModel by activityViewModel<CountryPickViewModel>()
    private val countryFilter: CountryResolver by inject()
    private var selectedDocument: Document? = null
    private var selectedCountry: Country? = null

    /**
     * Lazy on the fragment, so one adapter instance serves every view this fragment creates; taps
     * reach onDocumentChosen.
     */
    private val documentsAdapter by lazy { DocumentsAdapter(::onDocumentChosen) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so skipEnabled is final by the time showInitialState reads
        // it.
        updateSkipVisibility()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the country is saved; selectedDocument is not, so after recreation Next does
        // nothing until a document is chosen again.
        outState.putParcelable("SAVED_STATE_COUNTRY", selectedCountry)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.run {
            // Restored here rather than in onCreate because selectCountry writes to the binding.
            getParcelable<Country>("SAVED_STATE_COUNTRY")?.also(::selectCountry)
        }

        // Calling it again leaves the result unchanged, since it only ANDs with the current value.
        updateSkipVisibility()
        setObservers()
        setUpList()
    }

    private fun onNextClicked(view: View) {
        // Next clicks are ignored until both a country and a document are chosen.
        if (selectedCountry == null || selectedDocument == null) {
            return
        }

        val country = selectedCountry!!
        val document = selectedDocument!!

        Analytics.track(DocumentSelectEvent(EventValue(document.id), screenName, "documentSelector"))
        // Mutates the chosen Document instance itself, and that same instance is passed to the
        // next screen.
        document.country = country

        if (countryFilter.requiresRegion(country.code, document)) {
            navigation.navigateTo(
                SelectCountryFragment.newInstance(
                    document,
                    documentStep.stepIndex,
                    canOmit = documentStep.canSkip,
                ),
            )
        } else {
            // Page 1 is the document's first page.
            navigation.navigateTo(
                DocumentHintFragment.destination(
                    DocPage(document, 1),
                    documentStep.stepIndex,
                    canOmit = documentStep.canSkip,
                ),
            )
        }
    }

    private fun setUpList() = with(binding) {
        rvDocuments.adapter = documentsAdapter
        (rvDocuments.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        btnNext.setOnClickListener(::onNextClicked)
    }

    private fun updateDocumentList() {
        // A mutable copy, so the NationalId replacement below never alters documentStep.documents.
        val documents = mutableListOf<Document>().apply {
            addAll(documentStep.documents)
        }
        // Special case for hot updating document list based on selected country
        documentStep.documents.firstOrNull { it is NationalId }?.let {
            val nationalDocument = it as NationalId
            val selectedCountryCode = selectedCountry?.code
            // With no selected country, no prefetched countries, or no matching code, this is null
            // and the list stays as in the step.
            val nationalDocumentSubtypes = prefetchDataHolder.countries?.firstOrNull { country ->
                country.code == selectedCountryCode
            }?.documentSubtypes

            // The generic NationalId is swapped for one copy per subtype, appended at the end:
            // [Passport, NationalId] with subtypes A and B becomes [Passport, NationalId(A),
            // NationalId(B)]. An empty subtype list drops the NationalId entirely.
            nationalDocumentSubtypes?.let { subtypes ->
                documents.remove(nationalDocument)

                for (ds in subtypes) {
                    documents.add(copyWithSubtype(nationalDocument, ds))
                }
            }
        }

        val docs = documents.map { doc -> DocumentItem(doc, false) }
        // The whole list is rebuilt from the step on every call, so earlier subtype copies never
        // pile up.
        documentsAdapter.submitList(docs)
    }

    private fun setObservers() {
        // Tied to the view lifecycle, so collection pauses below STARTED and ends with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            skipViewModel.state.collect { state ->
                when (state) {
                    is DocSkipVm.State.Idle -> showInitialState()
                    is DocSkipVm.State.Loading -> showLoadingState()
                    is DocSkipVm.State.Success -> {
                        // Uses the step's first document for the event, so the step must hold at
                        // least one document.
                        val document = documentStep.documents.first()
                        Analytics.track(
                            DocumentFlowEvent(
                                SkipEventType(),
                                documentStep.stepIndex,
                                DocPage(document, 1).toEventDetails(),
                            ),
                        )

                        navigation.goToNextStep()
                    }
                    is DocSkipVm.State.Error -> {
                        // After the toast, the view model is reset.
                        Toast.makeText(
                            requireContext(),
                            getString(MetamapStringResources.metamap_label_something_went_wrong),
                            Toast.LENGTH_LONG,
                        )
                            .show()
                        skipViewModel.reset()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // An activity-scoped view model, so a country chosen in the picker, which navigation
            // opens elsewhere, reaches this fragment.
            countryViewModel.state.collect { state ->
                if (state is CountryPickViewModel.ViewState.CountrySelected) {
                    val country = state.country
                    Analytics.track(DocumentSelectEvent(EventValue(country.code), screenName, "documentSelector"))

                    selectCountry(country)
                }
            }
        }
    }

    /**
     * Run for the Idle skip state; it also decides, via setupCountryPicker, whether the document
     * list is shown.
     */
    internal fun showInitialState() {
        binding.tvTitle.text = requireContext().getString(MetamapStringResources.metamap_label_select_document)
        binding.loader.isInvisible = true
        setUpSkip()
        setupCountryPicker()
    }

    internal fun showLoadingState() {
        // INVISIBLE keeps the skip label's space when it exists; GONE when skipping is disabled.
        binding.utvSkip.visibility = if (skipEnabled) View.INVISIBLE else View.GONE
        binding.loader.isVisible = true

        setDocumentListVisible(false)
        // Stays disabled until setupCountryPicker runs again.
        binding.tvCountries.isEnabled = false
    }

    private fun showSelectCountryLabel(countries: List<Country>) {
        // No title change when detached from an activity or when there are no countries to choose
        // from.
        if (activity != null && countries.isNotEmpty()) {
            val title = requireContext()
                .getString(MetamapStringResources.metamap_label_select_country)
            navigation.setTitle(title)
        }
    }

    private fun setDocumentListVisible(isVisible: Boolean) {
        if (isVisible) {
            // Showing the list always rebuilds it for the current selectedCountry.
            binding.rvDocuments.isInvisible = false
            updateDocumentList()
        } else {
            binding.rvDocuments.isInvisible = true
        }
    }

    private fun setupCountryPicker() {
        // Supported countries are narrowed by the user's country and the allowed IP regions, or by
        // no regions when ipValidation is null.
        val countries = countryFilter.toCountries(verificationFlow.supportedCountries)
        // The user's country only feeds the region filter. The selectedCountry field is set only
        // through selectCountry.
        val userCountry = countryFilter.getCountry(verificationVm.userCountryCode)
        val filteredCountries = countryFilter.filterCountries(
            countries,
            userCountry?.code,
            verificationFlow.ipValidation?.allowedRegions ?: emptyList(),
        )

        // Exactly one remaining country is selected automatically and shown as a fixed label in
        // place of the picker; with zero or several, the picker stays visible.
        if (filteredCountries.size == 1) {
            val singleCountry = filteredCountries.first()
            selectCountry(singleCountry)

            binding.tvLabelCountry.isVisible = true
            binding.tvLabelCountry.text = requireContext().getString(
                MetamapStringResources.metamap_label_country,
            ) + ": ${singleCountry.name}"

            binding.tvCountries.isVisible = false
            binding.tvCountries.text = singleCountry.name
        } else {
            binding.tvCountries.isVisible = true
        }

        // Covers an auto-selected or restored country; without one, the list stays hidden until a
        // country is chosen.
        if (this.selectedCountry == null) {
            binding.tvCountries.text = requireContext()
                .getString(MetamapStringResources.metamap_label_select_country)
            setDocumentListVisible(false)
        } else {
            binding.tvCountries.text = this.selectedCountry?.name
            setDocumentListVisible(true)
        }

        // Re-enables the picker that showLoadingState disabled while loading.
        binding.tvCountries.isEnabled = true
        // The filtered list only decides the title; the picker itself is opened by navigation.
        binding.tvCountries.setOnClickListener { onCountriesClicked(filteredCountries, it) }
    }

    /**
     * Shared by state restore, single-country auto-selection and picker results; each call
     * rebuilds the document list.
     */
    internal fun selectCountry(country: Country) {
        selectedCountry = country
        binding.tvCountries.text = country.name
        setDocumentListVisible(true)
    }

    private fun setUpSkip() {
        binding.utvSkip.isVisible = skipEnabled
        if (skipEnabled) {
            binding.utvSkip.setDebouncedClickListener {
                skipViewModel.skipDocument(documentStep.documents.first().id, documentStep.stepIndex)
            }
        }
    }

    private fun onCountriesClicked(countries: List<Country>, view: View) {
        showSelectCountryLabel(countries)
        // The label opens the country picker; the country picked there comes back through
        // countryViewModel.
        navigation.showCountryPicker(requireContext().getString(MetamapStringResources.metamap_label_select_country))
    }

    private fun updateSkipVisibility() {
        // Any document that is not a CustomDoc, or not skippable, turns skipping off: [skippable
        // CustomDoc, NationalId] gives false. An empty document list leaves it true.
        documentStep.documents.forEach { item ->
            skipEnabled = item is CustomDoc && skipEnabled && item.isSkippable
        }
    }

    internal fun onDocumentChosen(document: Document) {
        // A later tap replaces the earlier choice.
        binding.btnNext.isEnabled = true
        selectedDocument = document
    }

    /**
     * The copy keeps all other NationalId fields, takes its type code and subtype id from the
     * subtype, and keeps only iqaCustomRules from the metadata, which is null when the source
     * metadata is null.
     */
    private fun copyWithSubtype(doc: NationalId, subType: DocumentSubtype): NationalId = doc.copy(
        docType = subType.code,
        docSubType = subType.id,
        metadata = DocMetadata(iqaCustomRules = doc.metadata?.iqaCustomRules),
    )

    companion object {

        // Builds the navigation command whose bundle carries the step under the key that
        // documentStep reads back.
        fun newInstance(step: DocumentVerificationStep): NavigationCommand {
            val bundle = Bundle().apply {
                putParcelable("ARG_DOCUMENT_VERIFICATION_STEP", step)
            }
            return NavigationCommand(ViewIdRes.toSelectDocument, bundle)
        }
    }
}
