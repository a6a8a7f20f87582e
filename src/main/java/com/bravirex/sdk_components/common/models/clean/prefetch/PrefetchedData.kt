package com.bravirex.sdk_components.common.models.clean.prefetch

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the start requests return: accessToken authorizes REST calls and the socket,
 * verificationId names the verification (the socket room), merchantToken is the application's
 * token, config the settings the host started with.
 */
@Parcelize
data class PrefetchedData(
    val accessToken: String,
    val verificationId: String,
    val identityId: String,
    val merchantToken: String,
    val config: PrefetchConfig? = null,
) : Parcelable
