/*
 * Maps null or empty input to "1" and any other text to "0".
 */
package caldebex.private_

object EmptyStringFlagReader : Function1<String?, String?> {
    override fun invoke(value: String?): String {
        return if (value == null || value.isEmpty()) "1" else "0"
    }
}
