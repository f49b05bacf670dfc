package app.core

import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.sheet.AmStopsListTabViewState

/**
 * What the active manifest's bottom sheet shows: the stop list tab and the route panel.
 */
data class BottomSheetState(
    val stopsListTab: AmStopsListTabViewState,
    val contentState: RoutePanelViewState,
) {
    /** The stop list page's state. */
    val stopListState: AmStopsListTabViewState
        get() = stopsListTab

    /** The route panel page's state. */
    val routeState: RoutePanelViewState
        get() = contentState
}
