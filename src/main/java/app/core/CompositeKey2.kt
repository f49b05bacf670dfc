/*
 * Identifies a key by its parts' values joined with semicolons, and equality and hashing use only
 * that joined string.
 */
package app.core

class CompositeKey(val items: List<KeyPart>) {
    val key = items.map { it.value }.joinWith(";")

    override fun equals(other: Any?) = when {
        this === other -> true
        else -> other is CompositeKey && key == other.key
    }

    override fun hashCode() = key.hashCode()
}
