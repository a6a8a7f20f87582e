package caldebex.module.iovation.private_

/**
 * Keeps the given array, not a copy. Values go in through toShort and come out wrapped in
 * UnsignedShort.
 */
@JvmInline
value class ShortArrayCollection(private val storage: ShortArray) : Collection<UnsignedShort> {

    /**
     * Creates size elements, each holding the Short value zero.
     */
    constructor(size: Int) : this(ShortArray(size))

    /**
     * Returns the number of elements in this collection.
     */
    override val size: Int get() = storage.size

    /**
     * Checks if the specified element is contained in this collection.
     */
    override fun contains(element: UnsignedShort): Boolean = storage.contains(element.toShort())

    /**
     * Checks if this collection contains all elements of the specified collection.
     */
    override fun containsAll(elements: Collection<UnsignedShort>): Boolean =
        (elements as Collection<*>).all { it is UnsignedShort && storage.contains(it.toShort()) }

    /**
     * Returns `true` if this collection is empty.
     */
    override fun isEmpty(): Boolean = storage.size == 0

    /**
     * Returns an iterator over this collection of elements.
     */
    override fun iterator(): Iterator<UnsignedShort> = ShortArrayIterator(storage)

    private class ShortArrayIterator(private val array: ShortArray) : Iterator<UnsignedShort> {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        // Once every element has been returned, throws NoSuchElementException carrying the index.
        override fun next(): UnsignedShort =
            if (index < array.size) UnsignedShort(array[index++]) else throw NoSuchElementException(index.toString())
    }

    override fun toString(): String = "UShortArray(storage=${storage.contentToString()})"

    /**
     * An out-of-range index throws ArrayIndexOutOfBoundsException from the array.
     */
    operator fun get(index: Int): UnsignedShort = UnsignedShort(storage[index])

    operator fun set(index: Int, value: UnsignedShort) {
        storage[index] = value.toShort()
    }
}
