/*
 * Holds the fixed integer codes 1, 2 and 3, each set through identity, which returns its argument
 * unchanged. Getters expose the first two codes, and isEqual compares two codes with ==.
 */
package caldebex.module.iovation.private_

internal class ResultCodes {
    companion object {
        private val FIRST: Int = identity(1)
        private val SECOND: Int = identity(2)
        private val INSTANCE_CODE: Int = identity(3)

        fun identity(code: Int): Int {
            return code
        }

        fun isEqual(code: Int, other: Int): Boolean {
            return code == other
        }

        fun getFirstCode(): Int {
            return FIRST
        }

        fun getSecondCode(): Int {
            return SECOND
        }
    }
}
