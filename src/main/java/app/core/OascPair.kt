/*
 * Immutable pair of two string keys with value equality and hashing over both fields, so it can
 * serve as a map key or set element. toString prints both keys in a compact labelled form.
 */
package app.core

class OascPair(
    val dataKey: String,
    val typeKey: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OascPair) return false

        if (dataKey != other.dataKey) return false
        if (typeKey != other.typeKey) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dataKey.hashCode()
        result = 31 * result + typeKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "OASC(d='$dataKey', t='$typeKey')"
    }
}
