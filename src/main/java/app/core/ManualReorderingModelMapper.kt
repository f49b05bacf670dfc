/*
 * Turns a manifest snapshot into the manual reordering page's starting state: numbered stop rows
 * and an idle upload.
 */
package app.core

import com.garnofen.drive.android.flow.main.activemanifest.reordermanual.StopListItem
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot

/**
 * Lists a manifest's stops for manual reordering, in the itinerary's order when there is one.
 */
class ManualReorderingModelMapper {
    fun map(snapshot: ManifestSnapshot): ManualReorderingViewState {
        val itinerary = snapshot.itinerary
        // When an itinerary exists, its stop order and its id are used; otherwise the snapshot's
        // own stops and entity id are used.
        val stops = itinerary?.stops ?: snapshot.stops
        // Positions start at 1: the first stop gets 1 and the third gets 3.
        return ManualReorderingViewState(
            routeId = itinerary?.id ?: snapshot.entityIdValue,
            stops = stops.mapIndexed { index, stop -> StopListItem(stop.id.toString(), stop, index + 1) },
            reorder = ReorderProgress.idle()
        )
    }
}
