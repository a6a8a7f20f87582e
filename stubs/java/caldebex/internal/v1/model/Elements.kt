// Stand-in for the host's element tree (outside code that loads the device-signal module): the
// nodes the module builds, and a plain text dump for the example.
package caldebex.internal.v1.model

abstract class ElementBase {
    val errors = mutableListOf<Exception>()

    fun addError(e: Exception) {
        errors.add(e)
    }

    /** One line per node, children indented under their parent. */
    fun dump(indent: String = "", out: StringBuilder = StringBuilder()): StringBuilder {
        out.append(indent).append(label())
        errors.forEach { out.append(" error=").append(it) }
        out.append('\n')
        children().forEach { it.dump("$indent  ", out) }
        return out
    }

    protected abstract fun label(): String

    open fun children(): List<ElementBase> = emptyList()
}

class ElementObject(val name: String) : ElementBase() {
    val items = mutableListOf<ElementBase>()

    fun add(element: ElementBase) {
        items.add(element)
    }

    override fun label() = name

    override fun children() = items
}

class ElementArray : ElementBase() {
    val items = mutableListOf<ElementBase>()

    fun add(element: ElementBase) {
        items.add(element)
    }

    override fun label() = "[]"

    override fun children() = items
}

class ElementPrimitive(val value: Any?) : ElementBase() {
    override fun label() = value.toString()
}
