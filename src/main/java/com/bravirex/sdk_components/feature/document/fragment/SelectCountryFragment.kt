/*
 * Lets the user pick the issuing country of a document, and for some countries a state or
 * province, before its hint screen opens. newInstance packs the document and flags into arguments
 * that lazy properties read back. The chosen country and region live in two fields that survive
 * recreation through the saved-state bundle. Three collectors react to a skip view model, an
 * activity-scoped country picker model and an activity-scoped region picker model. Each accepted
 * country or region change ends in updateNextButton, which decides whether Next is enabled and, on
 * click, writes the choice into the document and navigates on.
 */
package com.bravirex.sdk_components.feature.document.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickViewModel
import com.bravirex.sdk_components.feature.document.doc_hint.DocSkipVm
import com.bravirex.sdk_components.feature.document.doc_hint.DocumentHintFragment
import com.bravirex.sdk_components.feature_data.document.domain.model.Province
import com.bravirex.sdk_components.feature_data.document.domain.model.State
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ClickAction
import caldebex.module.iovation.private_.CountryResolver
import caldebex.module.iovation.private_.DocumentUi
import caldebex.module.iovation.private_.ImageViews
import org.koin.android.ext.android.getKoinScope
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentSelectCountryBinding
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.StateProvincePickViewModel
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.SelectAction
import caldebex.module.iovation.private_.StringIds
import caldebex.module.iovation.private_.UserActionEvent
import by.kirich1409.viewbindingdelegate.viewBinding
import caldebex.module.iovation.private_.setDebouncedClickListener
import caldebex.module.iovation.private_.userCountryCode
import kotlin.LazyThreadSafetyMode

/**
 * The view binding below binds this layout through requireView, so it is only usable between
 * onViewCreated and view destruction.
 */
internal class SelectCountryFragment : BaseVerificationFragment(R.layout.metamap_fragment_select_country) {

    companion object {
        /**
         * Saved-state keys, kept apart from the ARG_ argument keys and used only by onCreate and
         * onSaveInstanceState.
         */
        private const val KEY_SELECTED_COUNTRY = "selected_country"
        private const val KEY_SELECTED_REGION_CODE = "selected_region"

        /**
         * The ARG_ key strings must match those read by the lazy properties below. skippable
         * defaults to false, so callers that omit it get no skip option.
         */
        fun newInstance(
            document: Document,
            documentGroup: Int,
            skippable: Boolean = false,
            canOmit: Boolean
        ) = NavigationDestination(
            ViewIdRes.toSelectCountry,
            Bundle().apply {
                putParcelable("ARG_DOCUMENT", document)
                putInt("ARG_DOCUMENT_GROUP", documentGroup)
                putBoolean("ARG_SKIPPABLE", skippable)
                putBoolean("ARG_CAN_OMIT", canOmit)
            }
        )
    }

    override val screenName: String
        get() = "documentCountrySelect"

    private val document by lazy {
        // Read on first use; the double-bang throws if the arguments lack ARG_DOCUMENT.
        requireArguments().getParcelable<Document>("ARG_DOCUMENT")!!
    }

    private val documentGroup by lazy {
        // A missing key yields 0 here and false for the two flags below, since Bundle getters fall
        // back to those defaults.
        requireArguments().getInt("ARG_DOCUMENT_GROUP")
    }

    private val skippable by lazy {
        requireArguments().getBoolean("ARG_SKIPPABLE")
    }

    private val canOmit by lazy {
        requireArguments().getBoolean("ARG_CAN_OMIT")
    }

    private val binding: MetamapFragmentSelectCountryBinding
            by viewBinding { fragment -> MetamapFragmentSelectCountryBinding.bind(fragment.requireView()) }

    /**
     * Activity-scoped, so every fragment in the same activity that obtains them this way shares
     * the instance and its state; the skip model is scoped to this fragment alone.
     */
    private val countryPickViewModel: CountryPickViewModel by activityViewModel()
    private val regionPickViewModel: StateProvincePickViewModel by activityViewModel()
    private val docSkipViewModel: DocSkipVm by viewModel()

    /**
     * Resolved from the fragment's Koin scope on first access, and cached after that.
     */
    private val countryResolver: CountryResolver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<CountryResolver>()
    }

    /**
     * The region is held as the display name reported by the region picker, not as a code, and is
     * cleared whenever the country changes.
     */
    private var selectedCountry: Country? = null
    private var selectedRegion: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved country takes priority over the document's own, so a choice made before
        // recreation is kept. With no saved state, the region starts null even if the document
        // already carries one.
        selectedCountry = savedInstanceState?.getParcelable(KEY_SELECTED_COUNTRY)
            ?: document.country
        selectedRegion = savedInstanceState?.getString(KEY_SELECTED_REGION_CODE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Both values may be null, and onCreate reads them back as null.
        outState.putParcelable(KEY_SELECTED_COUNTRY, selectedCountry)
        outState.putString(KEY_SELECTED_REGION_CODE, selectedRegion)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObservers()
    }

    private fun setObservers() {
        // launchWhenStarted suspends collection while the view is below STARTED, so UI updates run
        // only while the screen is visible, and the scope ends with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Idle draws the whole country content, and Loading locks the inputs. Success leaves
            // this screen through the next step. Error shows a toast and resets the model.
            docSkipViewModel.state.collect { state ->
                when (state) {
                    is DocSkipVm.State.Idle -> showCountryContent()
                    is DocSkipVm.State.Loading -> showLoadingState()
                    is DocSkipVm.State.Success -> navigation.goToNextStep()
                    is DocSkipVm.State.Error -> {
                        Toast.makeText(
                            requireContext(),
                            getString(StringIds.metamap_label_something_went_wrong),
                            Toast.LENGTH_LONG
                        ).show()
                        docSkipViewModel.reset()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            countryPickViewModel.state.collect {state ->
                if (state is CountryPickViewModel.ViewState.CountrySelected) {
                    // The activity-scoped state can still hold an earlier CountrySelected when
                    // collection restarts. Dropping a value equal to the current choice keeps the
                    // region and avoids logging the same selection twice.
                    state.country.takeIf { selectedCountry != it }?.let { newCountry ->
                        selectedCountry = newCountry
                        // A new country invalidates any region picked for the old one, so Next can
                        // turn disabled until a region is chosen again.
                        selectedRegion = null

                        Analytics.track(
                            UserActionEvent(
                                SelectAction(newCountry.code),
                                screenName,
                                "documentSelector"
                            )
                        )

                        binding.tvCountry.text = newCountry.name
                        showRegionLabel(newCountry.code)
                        updateNextButton(selectedCountry?.code, selectedRegion)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            regionPickViewModel.state.collect {state ->
                if (state is StateProvincePickViewModel.ViewState.RegionSelected) {
                    val newRegion = state.regionName()
                    // Same duplicate filter as for countries, comparing region names.
                    if (selectedRegion != newRegion) {
                        selectedRegion = newRegion

                        Analytics.track(
                            UserActionEvent(
                                SelectAction(newRegion),
                                screenName,
                                "documentSelector"
                            )
                        )

                        binding.tvRegion.text = selectedRegion
                        updateNextButton(selectedCountry?.code, selectedRegion)
                    }
                }
            }
        }
    }

    /**
     * Example: with country US, requiresRegion true and no region, isActive is false. After a
     * state is picked it becomes true. If no country is chosen, it is false without consulting the
     * resolver.
     */
    private fun updateNextButton(selectedCountryCode: String?, selectedRegion: String?) {
        val isActive = selectedCountryCode != null &&
                (!countryResolver.requiresRegion(selectedCountryCode, document) || selectedRegion != null);

        binding.btnNext.isEnabled = isActive
        // The listener is replaced on every call and captures this call's isActive and codes, so
        // each selection change must call this method again, as the collectors and
        // showCountryContent do.
        binding.btnNext.setOnClickListener {
            Analytics.track(
                UserActionEvent(
                    ClickAction(),
                    screenName,
                    "nextButton"
                )
            )
            // The click is tracked even when the button is inactive; only the update and
            // navigation are gated.
            if (isActive) {
                document.country = selectedCountry
                // Only US and CA map the region name to a typed region; any other country stores
                // null.
                document.region = (when (selectedCountryCode) {
                    "US" -> State.fromName(selectedRegion)
                    "CA" -> Province.fromName(selectedRegion)
                    else -> null
                })

                // The document was changed in place just above, so the hint screen receives it
                // with the chosen country and region.
                navigation.navigateTo(
                    DocumentHintFragment.destination(
                        docPage = DocPage(document, 1),
                        documentGroup,
                        canOmit = canOmit
                    )
                )
            }
        }
    }


    private fun showRegionLabel(countryCode: String) {
        // While a region has to be chosen, the country selector is locked
        if (countryResolver.requiresRegion(countryCode, document)) {
            binding.tvRegion.visibility = View.VISIBLE
            binding.tvCountry.isEnabled = false
            binding.tvCountry.setOnClickListener(null)
        } else {
            binding.tvRegion.visibility = View.GONE
        }

        // This reads selectedCountry rather than the parameter, and relies on it being non-null,
        // which both callers ensure first. For a country other than CA or US the label text is
        // empty.
        if (selectedRegion == null) {
            binding.tvRegion.text =
                when (selectedCountry!!.code) {
                    "CA" -> requireContext().getString(StringIds.metamap_label_select_province)
                    "US" -> requireContext().getString(StringIds.metamap_label_select_state_of_document)
                    else -> ""
                }
        } else {
            binding.tvRegion.text = selectedRegion
        }

        // Registered whether or not the label is visible.
        binding.tvRegion.setOnClickListener {
            openRegionPicker()
        }
    }


    private fun openRegionPicker() {
        // Returns without action when detached, or when the resolver has no region data for the
        // current country, including when no country is chosen.
        if (activity == null) return

        val country =
            countryResolver.getCountryWithRegions(selectedCountry?.code) ?: return

        navigation.showRegionPicker(country)
    }

    private fun showCountryContent() {
        // Reverses the visibility and enabled changes made by showLoadingState.
        binding.pbLoading.visibility = View.INVISIBLE
        binding.btnNext.visibility = View.VISIBLE

        setUpSkipButton()

        binding.tvCountry.isEnabled = true
        binding.tvRegion.isEnabled = true

        binding.tvTitle.text = DocumentUi.getTitle(requireContext(), document)
        ImageViews.setImage(binding.ivMain, DocumentUi.getImage(document))

        // The countries offered are the flow's supported countries, narrowed by the resolver using
        // the verification model's country code and the IP validation's allowed regions. The
        // regions are an empty list when IP validation is absent.
        val supportedCountries = countryResolver.toCountries(verificationFlow.supportedCountries)

        val initialCountry = countryResolver.getCountry(verificationVm.userCountryCode)
        val initialLabelCountryCode = initialCountry?.code

        val initialRegions = verificationFlow.ipValidation?.allowedRegions ?: emptyList()

        bindCountryList(
            countryResolver.filterCountries(
                supportedCountries,
                initialLabelCountryCode,
                initialRegions
            )
        )

        // Runs after bindCountryList, which may have auto-selected the only option, so the button
        // reflects that choice.
        updateNextButton(selectedCountry?.code, selectedRegion)
    }

    private fun bindCountryList(countryOptions: List<Country>) {
        // Exactly one option means the country is fixed, and chosen when the document has none;
        // zero or several still allow changing it.
        val allowedToChangeCountry = countryOptions.size != 1
        // An existing choice is kept even if it is not among the options.
        selectedCountry = selectedCountry ?: countryOptions.singleOrNull()

        if (selectedCountry != null) {
            val countryLabelVisibility = if (allowedToChangeCountry) {
                binding.tvCountry.text = selectedCountry?.name
                View.VISIBLE
            } else {
                // With a fixed country, the country label is hidden and the country name goes on a
                // second line under the title instead.
                binding.tvTitle.text = String.format(
                    "%s\n%s",
                    DocumentUi.getTitle(requireContext(), document),
                    selectedCountry!!.name
                )
                View.GONE
            }

            binding.tvCountry.visibility = countryLabelVisibility
            // Refreshes the region label for the restored or auto-selected country, which may also
            // lock the country label.
            showRegionLabel(selectedCountry!!.code)

        } else {
            binding.tvTitle.text = DocumentUi.getTitle(requireContext(), document)
            binding.tvCountry.text = requireContext().getString(StringIds.metamap_label_select_country_of_document)
            binding.tvCountry.visibility = View.VISIBLE
        }

        binding.tvCountry.setOnClickListener {
            // The listener stays registered but does nothing when there is exactly one option.
            if (allowedToChangeCountry)
                showCountryPrompt()
        }
    }

    private fun showCountryPrompt() {
        val prompt = requireContext().getString(StringIds.metamap_label_select_country_of_document)
        navigation.showCountryPicker(prompt)
    }

    private fun showLoadingState() {
        // When skippable, INVISIBLE keeps the skip button's space during loading so the layout
        // does not shift; otherwise it is removed.
        binding.utvSkip.visibility = if (skippable) View.INVISIBLE else View.GONE
        binding.pbLoading.visibility = View.VISIBLE
        binding.btnNext.visibility = View.INVISIBLE
        binding.tvCountry.isEnabled = false
        binding.tvRegion.isEnabled = false
        binding.btnNext.isEnabled = false
    }

    private fun setUpSkipButton() {
        binding.utvSkip.visibility = if (skippable) {
            binding.utvSkip.setDebouncedClickListener {
                // Skipping needs only the document id and group, not a chosen country.
                docSkipViewModel.skipDocument(
                    document.id,
                    documentGroup
                )
            }
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
