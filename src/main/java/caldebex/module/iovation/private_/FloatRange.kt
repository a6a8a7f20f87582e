/*
 * A closed float range in which every empty range equals every other empty range and all share
 * hash code -1, which keeps hashCode consistent with equals.
 */
package caldebex.module.iovation.private_

/** A closed range of floats from [start] to [endInclusive]. */
private class FloatRange(
  override val start: Float,
  override val endInclusive: Float,
) : ClosedFloatingPointRange<Float> {
  override fun lessThanOrEquals(a: Float, b: Float): Boolean = a <= b

  /**
   * Written as a negation so that a NaN bound also makes the range empty.
   */
  override fun isEmpty(): Boolean = !(start <= endInclusive)

  override fun equals(other: Any?): Boolean =
    if (other is FloatRange) {
      isEmpty() && other.isEmpty() ||
        start == other.start &&
        endInclusive == other.endInclusive
    } else false

  override fun hashCode(): Int =
    if (isEmpty()) -1 else start.hashCode() * 31 + endInclusive.hashCode()

  override fun toString(): String = "$start..$endInclusive"
}
