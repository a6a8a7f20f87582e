/*
 * Exposes the SDK's current language code, with LocaleManager's fallbacks.
 */
package caldebex.module.iovation.private_

/** The SDK language's code, as the web step passes it to its page. */
object LocaleProvider {
    fun currentLocale(): String = LocaleManager.getSavedCode()
}
