package caldebex.module.iovation.private_

/**
 * Whether emojis are matched by default or not at all.
 *
 * @see EmojiSupportMatch.Default
 * @see EmojiSupportMatch.None
 */
@JvmInline
value class EmojiSupportMatch private constructor(private val value: Int) {

    /**
     * The else branch is needed because a when over a value class is never exhaustive.
     */
    override fun toString(): String = when (this) {
        Default -> "EmojiSupportMatch.Default"
        None -> "EmojiSupportMatch.None"
        else -> "Invalid(value=$value)"
    }

    companion object {
        val Default: EmojiSupportMatch = EmojiSupportMatch(0)

        val None: EmojiSupportMatch = EmojiSupportMatch(1)
    }
}
