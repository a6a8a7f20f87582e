/*
 * Pairs an on/off flag with a count; DEFAULT, off with count 0, is a single shared instance.
 */
package caldebex.module.iovation.private_

class CountedToggle(
    val isEnabled: Boolean,
    val count: Int
) {
    companion object {
        /**
         * JvmField exposes DEFAULT to Java as a static field, without a getter.
         */
        @JvmField
        val DEFAULT: CountedToggle = CountedToggle(
            isEnabled = false,
            count = 0
        )
    }
}
