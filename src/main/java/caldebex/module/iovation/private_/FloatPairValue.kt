package caldebex.module.iovation.private_

/**
 * Defaults are x = 1f and y = 1500f; equality and hashing use x, y and value together.
 */
class FloatPairValue<T> constructor(
    val x: Float = 1f,
    val y: Float = 1500f,
    val value: T? = null
) : Convertible<T> {
    override fun equals(other: Any?): Boolean {
        return if (other is FloatPairValue<*>) {
            other.x == this.x && other.y == this.y && other.value == this.value
        } else false
    }

    override fun hashCode(): Int {
        val element = this.value
        // Null value hashes as 0, and the float fields use their bit patterns, so equal instances
        // hash alike.
        return ((if (element != null) element.hashCode() else 0) * 31 + this.x.toBits()) * 31 + this.y.toBits()
    }

    /**
     * Only value goes through the converter; x and y pass to the result unchanged.
     */
    override fun <V : VectorValue> convert(converter: ValueConverter<T, V>): AnimationSpecWrapper<V> {
        return AnimationSpecWrapper<V>(
            this.x,
            this.y,
            ConverterUtils.convertToVector(converter, this.value)
        )
    }
}
