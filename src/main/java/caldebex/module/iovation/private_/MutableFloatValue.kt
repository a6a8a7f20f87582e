/*
 * Merges FloatValue and MutableValueHolder<Float>, redeclaring value and floatValue as writable
 * Float properties.
 */
package caldebex.module.iovation.private_

interface MutableFloatValue : FloatValue, MutableValueHolder<Float> {
    override var value: Float
    override var floatValue: Float
}
