package core

import app.core.ManifestStop

/**
 * What the stop selection page of an import from an earlier manifest shows: the listed stops, how
 * many are selected, and whether enough are selected to import.
 */
data class ImportViewState(
    val hasMinimumStop: Boolean,
    val stops: List<ManifestStop>,
    val selectedCount: Int
)
