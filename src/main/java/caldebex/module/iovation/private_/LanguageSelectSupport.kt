package caldebex.module.iovation.private_

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject as asJsonObject
import kotlinx.serialization.json.jsonPrimitive as asJsonPrimitive

// The drawable ids by resource name (the languages' flags).
typealias MetamapDrawables = R.drawable

// kotlinx.serialization's element casts, under the names TranslationsRepo imports from here.
val JsonElement.jsonObject: JsonObject get() = asJsonObject

val JsonElement.jsonPrimitive: JsonPrimitive get() = asJsonPrimitive
