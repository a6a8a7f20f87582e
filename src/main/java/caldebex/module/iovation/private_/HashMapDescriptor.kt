/*
 * Key-value serial descriptor named kotlin.collections.HashMap, built from the given key and value
 * descriptors.
 */
package caldebex.module.iovation.private_

import kotlinx.serialization.descriptors.SerialDescriptor

class HashMapDescriptor(keyDesc: SerialDescriptor, valueDesc: SerialDescriptor) : KeyValueDescriptor("kotlin.collections.HashMap", keyDesc, valueDesc)
