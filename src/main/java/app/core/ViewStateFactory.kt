/*
 * Declares building the full state from a query, and separately building a possibly null state for
 * the optimisation task.
 */
package app.core

/**
 * Builds the main scene's view state from a manifest query, and the route optimisation task's
 * state on its own when only that changes.
 */
interface ViewStateFactory {
    fun buildState(query: ManifestQuery): ActiveManifestMainSceneViewState

    fun buildRoTaskState(): RoTaskViewState?
}
