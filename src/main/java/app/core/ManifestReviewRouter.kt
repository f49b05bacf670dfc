/*
 * Keeps only the request on display, in a volatile field that open sets and close clears to null.
 * No stack of earlier requests is kept.
 */
package app.core

/** The review page's navigation: the request on display, until the page is left. */
class ManifestReviewRouter {
    @Volatile
    private var current: ManifestReviewRequest? = null

    fun open(request: ManifestReviewRequest) {
        current = request
    }

    fun current(): ManifestReviewRequest? = current

    fun close() {
        current = null
    }
}
