/*
 * Wraps a string that resolve returns unchanged; fromString does the same as the constructor.
 */
package shared

/**
 * A text shown to the user, such as an error message of a view state.
 */
data class DisplayText(private val text: String) {

    fun resolve(): String = text

    companion object {
        fun fromString(text: String): DisplayText = DisplayText(text)
    }
}
