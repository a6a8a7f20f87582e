/*
 * A value holder that pairs a name with a PrsConfig. Equality, hashing and toString all use both
 * fields, so two products with the same name but different configs are not equal.
 */
package caldebex.module.iovation.private_

internal class PrsProduct(private val name: String, val prsConfig: PrsConfig) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrsProduct) return false
        if (name != other.name) return false
        if (prsConfig != other.prsConfig) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + prsConfig.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrsProduct(name=$name, prsConfig=$prsConfig)"
    }
}
