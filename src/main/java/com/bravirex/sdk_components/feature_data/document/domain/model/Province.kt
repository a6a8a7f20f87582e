/*
 * Looks up a code by full name, ignoring case: fromName("nova scotia") gives "NS", while
 * fromName("NS") gives null because only titles are compared.
 */
package com.bravirex.sdk_components.feature_data.document.domain.model

/**
 * The Canadian provinces and territories, by code and name.
 */
enum class Province(val title: String) {
    AB("Alberta"),
    BC("British Columbia"),
    MB("Manitoba"),
    NB("New Brunswick"),
    NL("Newfoundland and Labrador"),
    NS("Nova Scotia"),
    NT("Northwest Territories"),
    NU("Nunavut"),
    ON("Ontario"),
    PE("Prince Edward Island"),
    QC("Quebec"),
    SK("Saskatchewan"),
    YT("Yukon");

    /**
     * The result is the matching constant's name, as a String.
     */
    companion object {
        /** The code of the entry with this name, or null for an unknown or missing name. */
        fun fromName(name: String?): String? = entries.firstOrNull { it.title.equals(name, ignoreCase = true) }?.name
    }
}
