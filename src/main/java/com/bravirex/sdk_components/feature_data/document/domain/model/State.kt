/*
 * Looks up a two-letter code by full name, ignoring case; only titles are compared, so passing a
 * code such as "CA" gives null.
 */
package com.bravirex.sdk_components.feature_data.document.domain.model

/**
 * The US states, by code and name.
 */
enum class State(val title: String) {
    AL("Alabama"),
    AK("Alaska"),
    AZ("Arizona"),
    AR("Arkansas"),
    CA("California"),
    CO("Colorado"),
    CT("Connecticut"),
    DE("Delaware"),
    DC("District of Columbia"),
    FL("Florida"),
    GA("Georgia"),
    HI("Hawaii"),
    ID("Idaho"),
    IL("Illinois"),
    IN("Indiana"),
    IA("Iowa"),
    KS("Kansas"),
    KY("Kentucky"),
    LA("Louisiana"),
    ME("Maine"),
    MD("Maryland"),
    MA("Massachusetts"),
    MI("Michigan"),
    MN("Minnesota"),
    MS("Mississippi"),
    MO("Missouri"),
    MT("Montana"),
    NE("Nebraska"),
    NV("Nevada"),
    NH("New Hampshire"),
    NJ("New Jersey"),
    NM("New Mexico"),
    NY("New York"),
    NC("North Carolina"),
    ND("North Dakota"),
    OH("Ohio"),
    OK("Oklahoma"),
    OR("Oregon"),
    PA("Pennsylvania"),
    RI("Rhode Island"),
    SC("South Carolina"),
    SD("South Dakota"),
    TN("Tennessee"),
    TX("Texas"),
    UT("Utah"),
    VT("Vermont"),
    VA("Virginia"),
    WA("Washington"),
    WV("West Virginia"),
    WI("Wisconsin"),
    WY("Wyoming");

    /**
     * The whole title must match: fromName("washington") gives "WA", not "DC", and "Washington,
     * D.C." matches no entry. The value returned is the constant's name, for example "DC" for
     * "District of Columbia".
     */
    companion object {
        /** The code of the entry with this name, or null for an unknown or missing name. */
        fun fromName(name: String?): String? = entries.firstOrNull { it.title.equals(name, ignoreCase = true) }?.name
    }
}
