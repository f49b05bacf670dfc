package app.core

/**
 * The parsing-error page: the rows still to review, and whether the review is over (read-only).
 */
data class ParsingErrorViewState(
    val errors: List<CsvRow>,
    val isReadOnly: Boolean,
)
