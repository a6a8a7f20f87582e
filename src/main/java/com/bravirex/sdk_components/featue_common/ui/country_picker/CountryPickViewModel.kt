/*
 * Supplies the country picker with rows split into a suggested group and a full group, each group
 * preceded by a title row. The source lists are built once, lazily, from the prefetched
 * verification flow and inputs through the repository, on the first call to search or reset. State
 * starts as Initial. Search and reset each set Initial and then Loaded. selectCountry replaces
 * whatever list is showing with the chosen country.
 */
package com.bravirex.sdk_components.featue_common.ui.country_picker

import androidx.lifecycle.ViewModel
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import caldebex.module.iovation.private_.CountriesRepository
import caldebex.module.iovation.private_.PickItem
import caldebex.module.iovation.private_.PrefetchDataHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class CountryPickViewModel(
    prefetchDataHolder: PrefetchDataHolder,
    private val countriesRepository: CountriesRepository
) : ViewModel() {

    private val verificationFlow: VerificationFlow by lazy { prefetchDataHolder.verificationFlow }
    private val initialInputs: List<Input> by lazy { prefetchDataHolder.inputs }
    /**
     * Limited to the countries the verification flow lists as supported.
     */
    private val supportedCountries by lazy {
        countriesRepository.getSupportedCountries(verificationFlow.supportedCountries)
    }
    /**
     * Null when the repository finds no country in the initial inputs.
     */
    private val countryCode by lazy { countriesRepository.getCountryFromInputs(initialInputs)?.code }
    /**
     * A flow without IP validation gives an empty list rather than null.
     */
    private val allowedRegions by lazy { verificationFlow.ipValidation?.allowedRegions ?: emptyList() }

    /**
     * Cached after first use, so every later search filters this same result and ignores later
     * changes to the holder.
     */
    private val countries by lazy {
        countriesRepository.getCountries(supportedCountries, countryCode, allowedRegions)
    }

    sealed class ViewState {
        object Initial : ViewState()
        class CountrySelected(val country: Country) : ViewState()
        class Loaded(val items: List<PickItem<Country>>) : ViewState()
    }

    private val mutableState: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Initial)
    val state: StateFlow<ViewState>
        get() = mutableState

    private fun buildItems(
        suggested: List<Country>,
        all: List<Country>,
    ): List<PickItem<Country>> {
        // Example: two suggested and three others give [TITLE_SUGGESTED, s1, s2, TITLE_ALL, a1,
        // a2, a3], which is seven rows.
        return buildList {
            for (suggestedItem in suggested) add(PickItem(suggestedItem))
            for (allItem in all) add(PickItem(allItem))
            // Section headers go in front of each non-empty group
            if (suggested.isNotEmpty()) {
                add(0, PickItem(title = TITLE_SUGGESTED))
                // The index adds one for the TITLE_SUGGESTED row already inserted at position 0.
                if (all.isNotEmpty()) add(suggested.size + 1, PickItem(title = TITLE_ALL))
            } else if (all.isNotEmpty()) {
                add(0, PickItem(title = TITLE_ALL))
            }
        }
    }

    /**
     * Matching is a case-insensitive substring test, so an empty input keeps every name.
     */
    fun search(input: String) {
        mutableState.value = ViewState.Initial
        val (suggested, all) = countries
        // toSet drops duplicates within a group and keeps their first-seen order, but a country
        // may still appear in both groups.
        val filteredSuggested = suggested.toSet().filter {
            it.name.contains(input, ignoreCase = true)
        }
        val filteredAll = all.toSet().filter {
            it.name.contains(input, ignoreCase = true)
        }
        mutableState.value = ViewState.Loaded(buildItems(filteredSuggested, filteredAll))
    }

    fun reset() {
        mutableState.value = ViewState.Initial
        val (suggested, all) = countries
        mutableState.value = ViewState.Loaded(buildItems(suggested, all))
    }

    /**
     * This replaces the Loaded list, so a later search or reset is needed to show rows again.
     */
    fun selectCountry(country: Country) {
        mutableState.value = ViewState.CountrySelected(country)
    }

    companion object {
        const val TITLE_SUGGESTED = "title_type_suggested"
        const val TITLE_ALL = "title_type_all"
    }
}
