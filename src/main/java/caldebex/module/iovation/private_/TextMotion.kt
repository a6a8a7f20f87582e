package caldebex.module.iovation.private_

/**
 * Defines movement style of a text element. For example, the text element may be animated to move
 * or appear stable on the screen.
 */
class TextMotion private constructor(
    val mode: Mode,
    val isAnimated: Boolean
) {

    /**
     * Equal when mode and isAnimated both match, so equality is not identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false
        if (mode != other.mode) return false
        return isAnimated == other.isAnimated
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal motions hash alike.
        return mode.hashCode() * 31 + isAnimated.hashCode()
    }

    override fun toString(): String {
        // Matching uses equals, so any instance equal to Static or Animated prints that name.
        return when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    companion object {
        /**
         * Motion of text elements which are not animated.
         */
        val Static: TextMotion = TextMotion(Mode.Static, false)

        /**
         * Motion of text elements which are animated.
         */
        val Animated: TextMotion = TextMotion(Mode.Animated, true)
    }

    @JvmInline
    value class Mode private constructor(private val value: Int) {
        companion object {
            val Animated: Mode = Mode(1)
            val Static: Mode = Mode(2)
            val Unspecified: Mode = Mode(3)
        }
    }
}
