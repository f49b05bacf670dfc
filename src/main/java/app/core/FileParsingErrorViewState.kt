package app.core

/**
 * @param errorRows The list of error rows.
 */
data class FileParsingErrorViewState(
    val errorRows: List<Int>,
    val isFileEntirelyIgnoredRows: Boolean,
)
