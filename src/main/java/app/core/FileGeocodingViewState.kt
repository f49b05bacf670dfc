package app.core

/**
 * The geocoding-in-progress page's state (FileGeocodingPresenter): whether the import has
 * completed, whether the intermediary step shows, the latest progress counts (null before the
 * first and after the last) and whether the import was aborted.
 */
data class FileGeocodingViewState(
    val isCompleted: Boolean = false,
    val showIntermediary: Boolean = false,
    val progress: ProgressEvent? = null,
    val aborted: Boolean = false,
)
