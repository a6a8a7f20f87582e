/*
 * Collects host metadata in a builder and turns it into a string map, which createIntent sends on
 * as a proxy inside the start intent. Builder calls write into one ordered map: a repeated key
 * keeps its first position but takes the latest value. build copies the map, so later builder
 * calls do not change an instance already built.
 */
package com.bravirex.metamap_sdk

import androidx.annotation.Keep
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.metamap_sdk.metadata.MetamapLanguage
import com.bravirex.metamap_sdk.metadata.UIConfig
import com.bravirex.sdk_components.common.models.clean.MetadataProxy

/**
 * What the host sends along with a verification: its own key/value pairs, which go to the backend
 * with the new verification, and the SDK's settings under the KEY_ names (environment, fixed
 * language, button colours as #AARRGGBB).
 */
@Keep
class Metadata private constructor(val values: Map<String, String>) {

    class Builder {
        private val values = LinkedHashMap<String, String>()

        fun with(key: String, value: Any?) = apply {
            // A null value removes the key, so it also clears an earlier value; any other value is
            // stored as its toString, so 42 becomes "42".
            if (value == null) values.remove(key) else values[key] = value.toString()
        }

        fun environment(environment: Environment) = with(KEY_ENVIRONMENT, environment.name ?: PRODUCTION)

        fun fixedLanguage(language: MetamapLanguage) = with(KEY_FIXED_LANGUAGE, language.id)

        fun uiConfig(uiConfig: UIConfig) = apply {
            // A null fixed language leaves any earlier one in place, while a null button colour
            // removes that key.
            uiConfig.fixedLanguage?.let(::fixedLanguage)
            with(KEY_BUTTON_COLOR, uiConfig.buttonColor?.let(::colorText))
            with(KEY_BUTTON_TEXT_COLOR, uiConfig.buttonTextColor?.let(::colorText))
        }

        fun build() = Metadata(values.toMap())

        /**
         * %08X prints the Int as unsigned hex with alpha first, so -1 gives "#FFFFFFFF" and
         * 0xFF0000 gives "#00FF0000".
         */
        private fun colorText(color: Int) = String.format("#%08X", color)
    }

    internal fun toProxy() = MetadataProxy(values = values)

    companion object {
        const val KEY_ENVIRONMENT = "environment"
        const val KEY_FIXED_LANGUAGE = "fixedLanguage"
        const val KEY_BUTTON_COLOR = "buttonColor"
        const val KEY_BUTTON_TEXT_COLOR = "buttonTextColor"
        private const val PRODUCTION = "production"
    }
}
