package caldebex.module.iovation.private_

// Stand-in for Compose runtime's internal IdentityArraySet (1.6.x): a set that compares its
// elements by identity, with the members IdentityScopeMap calls.
class IdentityArraySet<T : Any> {
    private val items = ArrayList<T>()

    val size: Int get() = items.size

    fun add(value: T): Boolean = if (items.any { it === value }) false else items.add(value)

    fun remove(value: T): Boolean {
        val index = items.indexOfFirst { it === value }
        if (index < 0) return false
        items.removeAt(index)
        return true
    }

    fun clear() = items.clear()

    operator fun contains(value: T): Boolean = items.any { it === value }
}
