/*
 * Keeps a marker's options and the GoogleMap marker drawn from them, so the marker is added at
 * most once and can be removed later.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.map.arch.layers.MapLayerItemType
import com.google.android.gms.maps.model.Marker as GoogleMarker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * A marker of a map layer: its options, and the map's marker while it is on a map. [id] tells the
 * layer's items apart.
 */
open class MapMarker(val id: String, val options: MarkerOptions) : MapLayerItemSource, Marker {
    private var marker: GoogleMarker? = null

    override fun getItemType(): MapLayerItemType = MapLayerItemType.MARKER

    /** Draws the marker on [map]; a marker already drawn stays as it is. */
    fun addTo(map: NativeMap) {
        // Calling addTo a second time, even with another map, keeps the first marker.
        if (marker == null) marker = map.addMarker(options)
    }

    fun remove() {
        // Removing a marker that was never drawn does nothing; after a removal, addTo can draw it
        // again.
        marker?.remove()
        marker = null
    }
}
