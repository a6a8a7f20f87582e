/*
 * Records the values bound to an SQLite program in a plain list so they can be read back later.
 * Each bind call stores its value at a 1-based index through setAt, clearBindings empties the
 * list, and close holds nothing to release.
 */
package caldebex.module.iovation.private_

import androidx.sqlite.db.SupportSQLiteProgram

class ArgumentList : SupportSQLiteProgram {
    val values: MutableList<Any?> = mutableListOf()

    override fun bindBlob(index: Int, value: ByteArray) {
        setAt(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        setAt(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        setAt(index, value)
    }

    override fun bindNull(index: Int) {
        setAt(index, null)
    }

    override fun bindString(index: Int, value: String) {
        setAt(index, value)
    }

    override fun clearBindings() {
        values.clear()
    }

    // Indexes are 1-based; the list is padded with nulls up to the index
    private fun setAt(index:Int, value:Any?) {
        // Example: binding index 3 on an empty list gives listIndex 2, and the loop adds three
        // nulls, leaving size 3, before slot 2 is set. An index of 0 or less gives a negative
        // position, so the assignment throws.
        val listIndex = index -1
        if (listIndex >= values.size) {
            var i = values.size
            do {
                values.add(null)
            } while (i++ != listIndex)
        }
        values[listIndex] = value
    }

    override fun close() {
        // Nothing
    }
}
