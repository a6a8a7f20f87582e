package caldebex.module.iovation.private_

import kotlinx.serialization.json.JsonObject

/**
 * The build settings of a PRS product's pages, kept as the server sent them.
 */
internal data class PrsBuildConfig(val values: JsonObject)
