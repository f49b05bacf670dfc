/*
 * Three upload states; only Failure carries data, an optional error that defaults to null.
 */
package app.core

/**
 * A step of an upload, as AsyncUploadViewState shows it: started, finished, or failed.
 */
sealed interface UploadEvent {
    object Uploading : UploadEvent

    object Success : UploadEvent

    data class Failure(val error: Throwable? = null) : UploadEvent
}
