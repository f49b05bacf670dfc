/*
 * Holds the one flag of a manifest's optimisation settings. A change makes a copy, and the default
 * has automatic calculation on.
 */
package app.core

/**
 * A manifest's route optimisation settings: whether the route is calculated automatically.
 */
data class RouteOptimisationConfig(
    val isAutoCalculate: Boolean
) {
    fun withAutoOptimisation(isAutoOptimisationEnabled: Boolean): RouteOptimisationConfig =
        copy(isAutoCalculate = isAutoOptimisationEnabled)

    companion object {
        fun createDefault(): RouteOptimisationConfig = RouteOptimisationConfig(isAutoCalculate = true)
    }
}
