/*
 * Lists the SDK languages with their two-letter ids, and maps an id back to a language.
 */
package com.bravirex.metamap_sdk.metadata

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 *  Languages supported by SDK
 */
@Keep
@Parcelize
enum class MetamapLanguage(internal val id: String) : Parcelable {
    GERMAN("de"),
    ENGLISH("en"),
    SPANISH("es"),
    FRENCH("fr"),
    ITALIAN("it"),
    PORTUGUESE("pt"),
    RUSSIAN("ru"),
    TURKISH("tr"),
    POLISH("pl"),
    THAI("th");

    companion object {
        /**
         * The match is exact and case-sensitive, so unknown ids such as "EN" or "ja" fall back to
         * ENGLISH.
         */
        fun fromId(languageId: String): MetamapLanguage {
            return values().firstOrNull {
                it.id == languageId
            } ?: ENGLISH
        }
    }
}
