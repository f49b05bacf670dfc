/*
 * Pending and Success are plain classes, so two Pending instances compare unequal; a Failure may
 * carry neither an error nor an exception.
 */
package app.core

/**
 * Outcome of uploading a manually set stop order: still pending, done (with the new itinerary when
 * the order was applied), or failed with an API error or an exception.
 */
sealed class ReorderResult {
    class Pending : ReorderResult()

    class Success(val result: RouteReorderResult) : ReorderResult()

    class Failure(val error: ApiError? = null, val exception: Throwable? = null) : ReorderResult()
}
