/*
 * Holds the SDK's language code in a process-wide field and applies it to Resources
 * configurations. setLanguage and applyLanguage write the code, getSavedCode reads it with
 * fallbacks, and wrap builds an activity's base context in it. Only applyLanguage also persists
 * the choice, and only once the SDK's Koin has started.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.bravirex.metamap_sdk.metadata.MetamapLanguage
import java.util.Locale

/**
 * The SDK's language: the code the host fixed or the user chose, kept for the whole process (the
 * user's choice is saved in PreferencesStore too, for the next starts), and the contexts that show
 * the SDK in it. Until one is set, the saved choice, else the device's language when the SDK has
 * it, else English.
 */
object LocaleManager {

    /**
     * Volatile, so a code set on one thread is seen at once by reads on other threads.
     */
    @Volatile
    private var savedCode: String? = null

    /**
     * While no code is set, each call goes back to the store, so a language saved later is picked
     * up.
     */
    fun getSavedCode(): String = savedCode ?: store()?.getSavedLanguage() ?: MetamapLanguage.fromId(Locale.getDefault().language).id

    /** The SDK's preferences, once its Koin context has started. */
    private fun store(): PreferencesStore? =
        if (SdkKoinContext.isStarted()) SdkKoinContext.koin.getOrNull<PreferencesStore>() else null

    fun setLanguageId(languageId: String) {
        savedCode = languageId
    }

    /**
     * Sets the language and applies it to the context's resources and the application's at once, so
     * views inflated from now on show it, and so do the texts that view models and mappers read
     * through the application.
     */
    fun setLanguage(context: Context, languageId: String) {
        setLanguageId(languageId)
        applyTo(context.resources, languageId)
        // The application's resources are separate from an activity's, so both need the update.
        applyTo(context.applicationContext.resources, languageId)
    }

    private fun applyTo(resources: Resources, languageId: String) {
        // Copies the configuration before setting the locale, so the Resources' own configuration
        // object is not changed in place.
        val configuration = Configuration(resources.configuration).apply { setLocale(Locale(languageId)) }
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * The caller recreates the activity afterwards; its new base context is wrapped in the language.
     */
    fun applyLanguage(context: Context, languageId: String) {
        setLanguage(context, languageId)
        // Persisting is skipped when Koin has not started or has no PreferencesStore; the code
        // then lasts only for this process.
        store()?.setLanguage(languageId)
    }

    fun wrap(base: Context): Context {
        // Updates the application's resources as well, for texts read through the application
        // context.
        applyTo(base.applicationContext.resources, getSavedCode())
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(Locale(getSavedCode()))
        // Returns a new context; base keeps its own configuration.
        return base.createConfigurationContext(configuration)
    }
}
