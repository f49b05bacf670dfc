package app.core

import com.garnofen.drive.android.flow.main.activemanifest.reordermanual.StopListItem

/**
 * What the manual reordering page shows: the route's stops in their current order and the state
 * of an order upload.
 */
data class ManualReorderingViewState(
    val routeId: String,
    val stops: List<StopListItem>,
    val reorder: ReorderProgress
)
