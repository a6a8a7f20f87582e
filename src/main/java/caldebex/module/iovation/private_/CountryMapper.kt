/*
 * Converts the socket's country responses into clean Country models one for one, keeping their
 * order; a missing subtype list stays null rather than becoming empty.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.DocumentSubtype
import com.bravirex.sdk_components.common.models.socket.response.countries.CountryResponse

internal object CountryMapper {
    fun toCountries(responses: List<CountryResponse>): List<Country> = responses.map {
        Country(it.code, it.name, it.documentSubtypes?.map { subtype -> DocumentSubtype(subtype.code, subtype.id) }, it.dialCode)
    }
}
