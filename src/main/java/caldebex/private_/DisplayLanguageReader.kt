/*
 * Returns the default locale's language name, as written in the display locale.
 */
package caldebex.private_

import java.util.Locale

object DisplayLanguageReader : Function1<Void?, String?> {
    override fun invoke(ignored: Void?): String? {
        return Locale.getDefault().getDisplayLanguage()
    }
}
