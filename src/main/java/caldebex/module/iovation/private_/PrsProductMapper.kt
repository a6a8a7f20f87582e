/*
 * Reads PRS products from loose JSON without failing on shape. Missing or non-text values become
 * empty strings instead of errors.
 */
package caldebex.module.iovation.private_

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal object PrsProductMapper {
    /**
     * Each {name, prsConfig: {buildConfig, buildName, resultsBuildUri, settingsBuildUri,
     * stepBuildUri, version}}; an entry without a prsConfig object is left out.
     */
    fun toPrsProducts(responses: List<JsonElement>): List<PrsProduct> = responses.mapNotNull { element ->
        val product = element as? JsonObject ?: return@mapNotNull null
        val config = product["prsConfig"] as? JsonObject ?: return@mapNotNull null
        PrsProduct(
            product.text("name"),
            PrsConfig(
                PrsBuildConfig((config["buildConfig"] as? JsonObject).orEmpty().mapValues { (it.value as? JsonPrimitive)?.contentOrNull.orEmpty() }),
                config.text("buildName"),
                config.text("resultsBuildUri"),
                config.text("settingsBuildUri"),
                config.text("stepBuildUri"),
                config.text("version"),
            ),
        )
    }

    /**
     * The cast yields null for a missing key or a non-primitive value, and contentOrNull yields
     * null for JSON null. Both end up as "".
     */
    private fun JsonObject.text(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
}
