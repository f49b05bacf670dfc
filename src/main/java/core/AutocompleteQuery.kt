package core

/**
 * One query typed in a Places autocomplete session: its text, the time since the query before it
 * and, once they arrive, the names of the suggestions it got (null until then).
 */
data class AutocompleteQuery(
    val text: String,
    val millisSincePrevious: Long,
    var results: List<String>?,
)
