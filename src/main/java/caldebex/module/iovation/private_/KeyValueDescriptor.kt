/*
 * Describes a map to kotlinx.serialization as one structure of kind MAP whose elements alternate
 * key and value, each named by its decimal index. Subclasses supply the rest of SerialDescriptor.
 * Two descriptors are equal when their serial name and their key and value descriptors match.
 */
package caldebex.module.iovation.private_

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

/**
 * The descriptor of a map type: its elements alternate key, value, key, value..., named by their index.
 */
@OptIn(SealedSerializationApi::class)
abstract class KeyValueDescriptor(
    override val serialName: String,
    val keyDescriptor: SerialDescriptor,
    val valueDescriptor: SerialDescriptor,
) : SerialDescriptor {
    override val kind: SerialKind get() = StructureKind.MAP

    /**
     * Stays 2 however many entries a map has, one slot for the key descriptor and one for the
     * value descriptor; real element indices run past it.
     */
    override val elementsCount: Int = 2

    override fun getElementName(index: Int): String = index.toString()

    /**
     * The inverse of getElementName: "3" gives 3, and a name that is not an integer throws.
     */
    override fun getElementIndex(name: String): Int =
        name.toIntOrNull() ?: throw IllegalArgumentException("$name is not a valid map index")

    override fun getElementAnnotations(index: Int): List<Annotation> {
        require(index >= 0) { "Illegal index $index, $serialName expects only non-negative indices" }
        return emptyList()
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        require(index >= 0) { "Illegal index $index, $serialName expects only non-negative indices" }
        // Even indices are keys and odd ones values: 0 and 4 give the key descriptor, 1 and 7 the
        // value descriptor.
        return if (index % 2 == 0) keyDescriptor else valueDescriptor
    }

    override fun isElementOptional(index: Int): Boolean {
        require(index >= 0) { "Illegal index $index, $serialName expects only non-negative indices" }
        return false
    }

    override fun equals(other: Any?): Boolean = other is KeyValueDescriptor && serialName == other.serialName &&
        keyDescriptor == other.keyDescriptor && valueDescriptor == other.valueDescriptor

    /**
     * Combines the same three fields that equals compares, so equal descriptors hash alike.
     */
    override fun hashCode(): Int = (serialName.hashCode() * 31 + keyDescriptor.hashCode()) * 31 + valueDescriptor.hashCode()

    override fun toString(): String = "$serialName($keyDescriptor, $valueDescriptor)"
}
