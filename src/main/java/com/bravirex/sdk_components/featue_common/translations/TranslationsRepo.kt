/*
 * Fetches translations for a given merlin type and flattens the JSON object response into a
 * string-to-string map. Any API result other than success yields null.
 */
package com.bravirex.sdk_components.featue_common.translations

import com.bravirex.sdk_components.common.api.TranslationsApi
import caldebex.module.iovation.private_.ApiResult
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class TranslationsRepo(
    private val translationsApi: TranslationsApi
) {
    suspend fun fetchTranslationsForMerlin(merlinType: String): HashMap<String, String>? {
        return when (val result = translationsApi.getTranslationsForMerlinType(merlinType)) {
            is ApiResult.Success -> {
                val map = hashMapOf<String, String>()
                // Each value's string content is stored without quotes, so {"a":"Hi","n":3}
                // becomes {a=Hi, n=3}. A nested object or array value makes jsonPrimitive throw,
                // and a non-object body makes jsonObject throw.
                result.data.jsonObject.toMap().forEach { entry ->
                    map[entry.key] = entry.value.jsonPrimitive.content
                }
                map
            }
            else -> null
        }
    }
}
