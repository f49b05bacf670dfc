/*
 * Maps each ReorderResult to a progress triple for the UI; in every instance the factories build,
 * at most one flag is true.
 */
package app.core

/**
 * Where the upload of a manual stop order stands. A success that did not apply the order counts
 * as a failure; finishedByError stays set until the error is dismissed.
 */
data class ReorderProgress(
    val isInProgress: Boolean,
    val isSuccess: Boolean,
    val finishedByError: Boolean
) {
    /**
     * Mirrors finishedByError only; a false isSuccess does not mean failure, as the idle state
     * shows.
     */
    val isFailed: Boolean
        get() = finishedByError

    companion object {
        fun idle() = ReorderProgress(isInProgress = false, isSuccess = false, finishedByError = false)

        fun failed() = ReorderProgress(isInProgress = false, isSuccess = false, finishedByError = true)

        /**
         * A Success without an itinerary becomes failed(), the same state a Failure gives, so the
         * UI cannot tell the two apart.
         */
        fun fromResult(result: ReorderResult): ReorderProgress = when (result) {
            is ReorderResult.Pending -> ReorderProgress(isInProgress = true, isSuccess = false, finishedByError = false)
            is ReorderResult.Success ->
                if (result.result.hasItinerary) ReorderProgress(isInProgress = false, isSuccess = true, finishedByError = false)
                else failed()
            is ReorderResult.Failure -> failed()
        }
    }
}
