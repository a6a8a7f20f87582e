package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.input.Input
import kotlinx.serialization.json.JsonPrimitive
import java.util.Locale

/**
 * The countries the country picker offers: named from their ISO 3166 codes in the current
 * language, and the country of a document the user already gave, as the suggestion.
 */
class CountriesRepository {

    /** The flow's countries by code; an empty list means every country. Sorted by name. */
    fun getSupportedCountries(codes: List<String>): List<Country> =
        codes.ifEmpty { Locale.getISOCountries().toList() }
            .map { code -> Country(code.uppercase(Locale.ROOT), Locale("", code).displayCountry) }
            .sortedBy { it.name }

    /** The country of the first input whose data names one (a document's countryCode). */
    fun getCountryFromInputs(inputs: List<Input>): Country? =
        inputs.firstNotNullOfOrNull { (it.data?.get(COUNTRY_CODE) as? JsonPrimitive)?.content?.takeIf { code -> code.length == 2 } }
            ?.let { code -> Country(code.uppercase(Locale.ROOT), Locale("", code).displayCountry) }

    /**
     * The suggested and the full list: only the allowed regions when the flow restricts them, and
     * the country with [countryCode] as the suggestion.
     */
    fun getCountries(
        supported: List<Country>,
        countryCode: String?,
        allowedRegions: List<String>,
    ): Pair<List<Country>, List<Country>> {
        val all = if (allowedRegions.isEmpty()) supported else supported.filter { it.code in allowedRegions }
        return all.filter { it.code == countryCode } to all
    }

    private companion object {
        const val COUNTRY_CODE = "countryCode"
    }
}
