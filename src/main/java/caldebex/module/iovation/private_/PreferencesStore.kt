/*
 * Keeps a device UUID and a language code in the application's private "mati" SharedPreferences
 * file. The UUID is generated on first request and then reused. A stored language always wins;
 * otherwise the device locale's language is used when it matches a Language code, and English when
 * it does not.
 */
package caldebex.module.iovation.private_

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.bravirex.sdk_components.common.models.clean.Language

import java.util.Locale
import java.util.UUID

internal class PreferencesStore(application: Application) {

    private val preferences: SharedPreferences =
        application.getSharedPreferences("mati", Context.MODE_PRIVATE)

    // The device language if supported, English otherwise
    private fun defaultLanguage(): String {
        val language = Locale.getDefault().language
        return if (language !in Language.values().map { it.code }) {
            Language.ENGLISH.code
        } else language
    }

    fun getOrCreateUuid(): String {
        return if (preferences.contains(UUID_KEY)) {
            // This fallback only applies if null was stored under the key.
            preferences.getString(UUID_KEY, "UNINITIALIZED") ?: "UNINITIALIZED"
        } else {
            val uuid = UUID.randomUUID().toString()
            // apply writes asynchronously, so the fresh value is returned directly instead of
            // being read back.
            preferences.edit().putString(UUID_KEY, uuid).apply()
            uuid
        }
    }

    fun setLanguage(value: String) = preferences.edit { putString("language", value) }

    fun getLanguage(): String = preferences.getString("language", defaultLanguage())
        ?: defaultLanguage()

    /** The language the user chose, null until one is saved. */
    fun getSavedLanguage(): String? = preferences.getString("language", null)

    companion object {
        private const val UUID_KEY = "UUID_KEY"
    }

}
