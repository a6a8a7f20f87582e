package com.bravirex.sdk_components.common.models.clean.prefetch

import android.os.Parcelable
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.metamap_sdk.metadata.MetamapLanguage
import kotlinx.parcelize.Parcelize

/**
 * The settings a verification runs with, read from the host's metadata: the backend environment,
 * debug logging, the fixed language and the colours (ARGB) of buttons, accents and web pages.
 */
@Parcelize
data class PrefetchConfig(
    val environment: Environment? = Environment.Production,
    val isDebugEnabled: Boolean = false,
    val language: MetamapLanguage? = null,
    val buttonColor: Int? = null,
    val buttonTextColor: Int? = null,
    val accentColor: Int? = null,
    val color: Int? = null,
) : Parcelable
