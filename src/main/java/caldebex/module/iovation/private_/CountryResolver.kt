/*
 * Answers country questions from the prefetched socket list alone, with no Locale fallback, so
 * until the holder has countries every lookup gives null and every list is empty. Region checks
 * combine REGION_COUNTRIES with the document's type.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.Passport

/**
 * The countries that the document screens offer, from the socket's countries list: by code, the
 * flow's supported ones, those the IP validation allows, and whether a document of a country also
 * needs its US state or CA province.
 */
internal class CountryResolver(private val prefetchDataHolder: PrefetchDataHolder) {

    /**
     * Read again on every access, so it always reflects the holder's current list; a null list
     * counts as empty.
     */
    private val countries: List<Country> get() = prefetchDataHolder.countries.orEmpty()

    /**
     * Matching ignores case; a null code or an unknown one gives null.
     */
    fun getCountry(code: String?): Country? = code?.let { countries.firstOrNull { c -> c.code.equals(it, ignoreCase = true) } }

    /** The phone screen's first country: the device's region's. */
    fun defaultCountry(): Country? = getCountry(java.util.Locale.getDefault().country)

    /** The supported codes as countries; an empty list allows every country. */
    fun toCountries(supported: List<String>): List<Country> =
        if (supported.isEmpty()) countries else supported.mapNotNull(::getCountry)

    /**
     * The countries that the IP validation allows (when it names regions): the user's own country
     * when it is one of them, else all of them.
     */
    fun filterCountries(list: List<Country>, code: String?, regions: List<String>): List<Country> {
        // No regions named means no restriction at all.
        if (regions.isEmpty()) return list
        val allowed = list.filter { it.code in regions }
        // Example: allowed regions [US, CA] with code "CA" give [CA]; code "MX" or null gives [US,
        // CA]. Codes are compared case-sensitively.
        return allowed.filter { it.code == code }.ifEmpty { allowed }
    }

    /** US and CA issue documents per state or province; passports and custom documents are national. */
    fun requiresRegion(code: String?, document: Document): Boolean =
        code in REGION_COUNTRIES && document !is Passport && document !is CustomDoc

    /** The country when it has states or provinces to pick from. */
    fun getCountryWithRegions(code: String?): Country? = getCountry(code)?.takeIf { it.code in REGION_COUNTRIES }

    /**
     * requiresRegion compares the raw code exactly, so "us" is not counted; getCountryWithRegions
     * compares the looked-up country's own code.
     */
    private companion object {
        val REGION_COUNTRIES = setOf("US", "CA")
    }
}
