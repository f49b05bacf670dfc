package app.core

/**
 * The file selection page's state (FileSelectionPresenter): the picked file's name, whether the
 * import's territory (the geocoder's selected area) is set, and whether the file is ready, loading or
 * failed to parse.
 */
data class FileImportViewState(
    val fileName: String?,
    val hasSelectedFile: Boolean,
    val isReady: Boolean = false,
    val isLoading: Boolean = false,
    val hasParseError: Boolean = false,
)
