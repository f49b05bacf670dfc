/*
 * Each method reports one user action on the page. Only the toggle passes a value, the switch's
 * new state.
 */
package shared

/**
 * What the route panel's optimisation page asks for: automatic optimisation on or off, a new
 * optimisation, the manual reorder scene and the manifest review.
 */
interface AmRouteOptimizationPageHandler {
    fun onAutoRouteOptimizationToggled(isEnabled: Boolean)

    fun onReOptimizeRouteClicked()

    fun onReorderStopsClicked()

    fun onLaunchManifestReviewClicked()
}
