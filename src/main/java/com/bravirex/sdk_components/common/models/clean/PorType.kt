/*
 * Lists the proof-of-residency kinds, each with the string resource of its title.
 */
package com.bravirex.sdk_components.common.models.clean

import com.bravirex.sdk_components.R

/**
 * The kinds of proof of residency.
 */
enum class PorType(val titleRes: Int) {
    UTILITY_BILL(R.string.metamap_label_utility_bill),
    BANK_STATEMENT(R.string.metamap_label_bank_statement),
}
