/*
 * Splits on semicolons, then on commas, trimming every part: "a, x; b" gives a with [x] and b with
 * no features.
 */
package caldebex.module.iovation.private_

object ItemListParser {
    fun parseItems(value: String): List<ParsedItem> {
        return value.split(";").map {
            val parts = it.split(",")

            ParsedItem(
                parts.first().trim(),
                parts.drop(1).map { feature -> feature.trim() },
            )
        }
    }
}
