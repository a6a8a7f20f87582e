/*
 * Keeps cursor bookkeeping for list iterators over indices below end, while subclasses implement
 * next and previous.
 */
package caldebex.module.iovation.private_

abstract class ReadOnlyListIterator<E>(var cursor: Int, var end: Int) : ListIterator<E> {

    fun requireNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    fun requirePrevious() {
        if (!hasPrevious()) throw NoSuchElementException()
    }

    override fun hasNext(): Boolean = cursor < end

    /**
     * The lower bound is fixed at 0 rather than at a start parameter.
     */
    override fun hasPrevious(): Boolean = cursor > 0

    override fun nextIndex(): Int = cursor

    override fun previousIndex(): Int = cursor - 1

}
