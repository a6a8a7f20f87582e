/*
 * Configures a kotlinx.serialization Json builder to parse leniently and to skip keys the target
 * class lacks.
 */
package com.bravirex.sdk_components.featue_common.analyticsMapper

import kotlinx.serialization.json.JsonBuilder

internal object AnalyticsJsonBuilder : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.run {
            isLenient = true
            ignoreUnknownKeys = true
        }
    }
}
