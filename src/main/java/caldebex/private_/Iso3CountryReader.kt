/*
 * Returns the three-letter ISO country code of the owner's configuration locale.
 */
package caldebex.private_

import android.os.Build
import caldebex.module.iovation.private_.DeviceStateInfo
import java.util.Locale

class Iso3CountryReader(private val owner: DeviceStateInfo) : Function1<Void?, String> {
    override fun invoke(ignored: Void?): String {
        val locale: Locale
        val iso3Country: String
        // Before API 24, the single legacy locale field is read. From API 24 on, the first and
        // highest-priority entry of the locale list is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            iso3Country = this.owner.configuration.locale.getISO3Country()
        } else {
            locale = this.owner.configuration.getLocales()
                .get(0)
            iso3Country = locale.getISO3Country()
        }
        return iso3Country
    }
}
