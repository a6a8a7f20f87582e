/*
 * Walks a MutableMapBase's entries as mutable entries. next advances the underlying iterator and
 * wraps the current entry in an object whose setValue writes through to the map.
 */
package caldebex.module.iovation.private_

import java.util.ConcurrentModificationException

internal class MapEntryIterator<K, V>(
    map: MutableMapBase<K, V>,
    iterator: Iterator<Map.Entry<K, V>>
) : MapIteratorBase<K, V>(map, iterator), MutableIterator<MutableMap.MutableEntry<K, V>> {
    override fun next(): MutableMap.MutableEntry<K, V> {
        advance()
        if (current == null) throw IllegalStateException()

        return object : MutableMap.MutableEntry<K, V> {
            // The key and value are copied when next is called, so the returned entry keeps them
            // even after the iterator moves on.
            override val key: K = this@MapEntryIterator.current!!.key
            private var _value: V = current!!.value
            override val value: V
                get() = _value

            override fun setValue(newValue: V): V {
                // The write is refused unless the map's modification count still matches the value
                // this iterator expects.
                if (map.modification != expectedModification) throw ConcurrentModificationException()
                val oldValue = value
                map.put(key, newValue)
                // Updates the entry's own copy after the put, so value reflects the new value and
                // a second setValue returns it as the old one.
                updateValue(newValue)
                return oldValue
            }

            fun updateValue(newValue: V) {
                _value = newValue
            }
        }
    }
}
