/*
 * Describes a suggestion group whose equality and hash depend on id alone.
 */
package app.core

data class SuggestionGroup(
    val id: String,
    val enabled: Boolean,
    val width: Float,
    val height: Float,
    val items: List<*>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestionGroup) return false

        // Groups with the same id compare equal even when their size, flag or items differ.
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()
}
