/*
 * Builds the country lists for the picker and resolves the user's own country. Every code goes
 * through country(), which prefers the prefetched socket entry and falls back to a Locale-named
 * country only when that entry is missing. getSupportedCountries gives the full sorted list, and
 * getCountryFromInputs gives the suggested code. getCountries then narrows that list to the
 * allowed regions and splits out the suggestion.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import kotlinx.serialization.json.JsonPrimitive
import java.util.Locale

/**
 * The countries the country picker offers: as the socket's countries list names them (with their
 * document subtypes), else named from their ISO 3166 codes in the current language; and the user's
 * country (where the connection came from, else a document already given) as the suggestion.
 */
class CountriesRepository(private val prefetchDataHolder: PrefetchDataHolder) {

    /** The flow's countries by code; an empty list means every country. Sorted by name. */
    fun getSupportedCountries(codes: List<String>): List<Country> =
        codes.ifEmpty { prefetchDataHolder.countries?.map { it.code } ?: Locale.getISOCountries().toList() }
            .map(::country)
            .sortedBy { it.name }

    /**
     * Sorting on a boolean in descending order moves the connection data input to the front and
     * keeps the rest in their order, and the first input carrying a "country" or "countryCode"
     * text value wins. Example: [document with countryCode "MX", connection data with country
     * "US"] gives US. Null when no input has either key.
     */
    fun getCountryFromInputs(inputs: List<Input>): Country? =
        inputs.sortedByDescending { it.id == VerificationType.CONNECTION_DATA.key }
            .firstNotNullOfOrNull { input ->
                COUNTRY_KEYS.firstNotNullOfOrNull { (input.data?.get(it) as? JsonPrimitive)?.content }
            }
            ?.let(::country)

    /**
     * The suggested and the full list: only the allowed regions when the flow restricts them, and
     * the country with [countryCode] as the suggestion.
     */
    fun getCountries(
        supported: List<Country>,
        countryCode: String?,
        allowedRegions: List<String>,
    ): Pair<List<Country>, List<Country>> {
        // An empty allowedRegions list means no restriction; otherwise codes must match exactly,
        // case included.
        val all = if (allowedRegions.isEmpty()) supported else supported.filter { it.code in allowedRegions }
        // The suggestion list is empty when countryCode is null or names a country outside the
        // filtered list.
        return all.filter { it.code == countryCode } to all
    }

    /**
     * The prefetched entry is matched ignoring case and keeps its own casing and subtypes. A code
     * missing from it, or any code when nothing was prefetched, gets an upper-cased code and a
     * name in the default locale's language.
     */
    private fun country(code: String): Country =
        prefetchDataHolder.countries?.firstOrNull { it.code.equals(code, ignoreCase = true) }
            ?: Country(code.uppercase(Locale.ROOT), Locale("", code).displayCountry)

    /**
     * Within one input "country" is checked before "countryCode".
     */
    private companion object {
        /** The connection data input's country, a document input's country. */
        val COUNTRY_KEYS = listOf("country", "countryCode")
    }
}
