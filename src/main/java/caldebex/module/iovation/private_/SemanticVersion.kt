package caldebex.module.iovation.private_

/**
 * A semantic version number in format `<major>.<minor>.<patch>`.
 *
 * Each component is a 8 bit unsigned value which allows versions up to 255.255.255.
 */
public class SemanticVersion(
    private val major: Int,
    private val minor: Int,
    private val patch: Int
) : Comparable<SemanticVersion> {

    /** Packed value of the version for an effective comparison. */
    private val packedValue: Int = pack(major, minor, patch)

    private fun pack(major: Int, minor: Int, patch: Int): Int {
        // Any component outside 0..255 throws IllegalArgumentException, e.g. 256.0.0.
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // 8 bits per component keeps packed order equal to version order, e.g. 1.2.3 gives 65536 +
        // 512 + 3 = 66051.
        return (major shl 16) + (minor shl 8) + patch
    }

    public companion object {
        @JvmField
        public val Initial: SemanticVersion = VersionDefaults.initial()
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is SemanticVersion -> false
        else -> packedValue == other.packedValue
    }

    /**
     * Packed values lie in 0..16777215, so this subtraction cannot overflow.
     */
    override fun compareTo(other: SemanticVersion): Int = packedValue - other.packedValue

    override fun hashCode(): Int = packedValue

    override fun toString(): String = "$major.$minor.$patch"
}
