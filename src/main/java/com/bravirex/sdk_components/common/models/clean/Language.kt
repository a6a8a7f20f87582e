/*
 * Lists the languages on offer, each tied to a language code, a locale string, a title string
 * resource and a flag drawable resource. Callers turn a stored or incoming code back into an entry
 * through the companion lookup, which returns null when nothing matches.
 */
package com.bravirex.sdk_components.common.models.clean

import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapStringResources

/**
 * The code field holds only the two-letter language part, while locale adds a region after an
 * underscore, as in de and de_DE for the same entry; lookups by code never look at the region.
 */
enum class Language(
    val code: String,
    val locale: String,
    val titleRes: Int,
    private val flagRes: Int,
) {
    GERMAN(
        code = "de",
        locale = "de_DE",
        titleRes = MetamapStringResources.metamap_title_german,
        flagRes = R.drawable.metamap_ic_flag_germany
    ),
    ENGLISH(
        code = "en",
        locale = "en_US",
        titleRes = MetamapStringResources.metamap_title_english,
        flagRes = R.drawable.metamap_ic_flag_england
    ),
    SPANISH(
        code = "es",
        locale = "es_MX",
        titleRes = MetamapStringResources.metamap_title_spanish,
        flagRes = R.drawable.metamap_ic_flag_spain
    ),
    FRENCH(
        code = "fr",
        locale = "fr_FR",
        titleRes = MetamapStringResources.metamap_title_french,
        flagRes = R.drawable.metamap_ic_flag_france
    ),
    ITALIAN(
        code = "it",
        locale = "it_IT",
        titleRes = MetamapStringResources.metamap_title_italian,
        flagRes = R.drawable.metamap_ic_flag_italy
    ),
    PORTUGUESE(
        code = "pt",
        locale = "pt_PT",
        titleRes = MetamapStringResources.metamap_title_portuguese,
        flagRes = R.drawable.metamap_ic_flag_brazil
    ),
    RUSSIAN(
        code = "ru",
        locale = "ru_RU",
        titleRes = MetamapStringResources.metamap_title_russian,
        flagRes = R.drawable.metamap_ic_flag_russia
    ),
    TURKISH(
        code = "tr",
        locale = "tr_TR",
        titleRes = MetamapStringResources.metamap_title_turkish,
        flagRes = R.drawable.metamap_ic_flag_turkey
    ),
    POLISH(
        code = "pl",
        locale = "pl_PL",
        titleRes = MetamapStringResources.metamap_title_polish,
        flagRes = R.drawable.metamap_ic_flag_poland
    ),
    THAI(
        code = "th",
        locale = "th_TH",
        titleRes = MetamapStringResources.metamap_title_thai,
        flagRes = R.drawable.metamap_ic_flag_thailand
    );

    companion object {

        /**
         * Scans the entries in declaration order and compares code by exact, case-sensitive
         * equality, so "fr" yields FRENCH while "FR", "fr_FR", an unknown code or null all yield
         * null.
         */
        fun fromCode(code: String?) = values().firstOrNull { it.code == code }
    }
}
