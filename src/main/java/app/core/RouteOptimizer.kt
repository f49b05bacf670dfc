package app.core

/**
 * What the route panel's optimisation page asks of the active manifest: automatic optimisation on
 * or off, a new optimisation, the manual reorder scene and the manifest review.
 */
interface RouteOptimizer {
    fun onAutoRouteOptimizationToggled(isEnabled: Boolean)

    fun onReOptimizeRouteClicked()

    fun onReorderStopsClicked()

    fun onLaunchManifestReviewClicked()
}
