/*
 * Parcelable carrier for the host's metadata; toJsonObject copies only the values map into a flat
 * JSONObject, leaving metadata out, and an empty map gives {}.
 */
package com.bravirex.sdk_components.common.models.clean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The host's metadata as it travels in the start intent: metadata is its id, values the key/value
 * pairs sent with the new verification.
 */
@Parcelize
data class MetadataProxy(
    val metadata: String? = null,
    val values: Map<String, String> = emptyMap(),
) : Parcelable {

    fun toJsonObject(): JSONObject = JSONObject().apply {
        values.forEach { (key, value) -> put(key, value) }
    }
}
