package caldebex.module.iovation.private_

class ToggleState2(
    val isEnabled: Boolean,
    val count: Int
) {
    companion object {
        /**
         * JvmField exposes DEFAULT to Java as a static field, without a getter.
         */
        @JvmField
        val DEFAULT: ToggleState2 = ToggleState2(
            isEnabled = false,
            count = 0
        )
    }
}
