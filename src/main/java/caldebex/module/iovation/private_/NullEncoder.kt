/*
 * A kotlinx.serialization encoder that accepts every primitive, enum, null and value call and
 * discards it. Driving a serializer through it walks the structure without producing any output.
 */
package caldebex.module.iovation.private_

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.modules.EmptySerializersModule

object NullEncoder: AbstractEncoder() {

    /**
     * With an empty module, no contextual or polymorphic serializers are registered here.
     */
    override val serializersModule = EmptySerializersModule()

    override fun encodeBoolean(value: Boolean) {}

    override fun encodeByte(value: Byte) {}

    override fun encodeChar(value: Char) {}

    override fun encodeDouble(value: Double) {}

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {}

    override fun encodeFloat(value: Float) {}

    override fun encodeInt(value: Int) {}

    override fun encodeLong(value: Long) {}

    override fun encodeNull() {}

    override fun encodeShort(value: Short) {}

    override fun encodeString(value: String) {}

    override fun encodeValue(value: Any) {}
}
