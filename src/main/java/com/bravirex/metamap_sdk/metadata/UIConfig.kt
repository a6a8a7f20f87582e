/*
 * Holds optional UI overrides, and each one left unset stays null.
 */
package com.bravirex.metamap_sdk.metadata

import androidx.annotation.ColorInt
import androidx.annotation.Keep

@Keep
data class UIConfig @JvmOverloads constructor(
    val fixedLanguage: MetamapLanguage? = null,
    @ColorInt
    val buttonColor: Int? = null,
    @ColorInt
    val buttonTextColor: Int? = null
)
