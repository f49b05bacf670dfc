/*
 * Keeps a polyline's options and the GoogleMap polyline drawn from them, so the polyline is added
 * at most once and can be removed later.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.map.arch.layers.MapLayerItemType
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * A polyline of a map layer: its options, and the map's polyline while it is on a map.
 */
open class MapPolyline(val id: String, val options: PolylineOptions) : DeviceEventListener {
    private var polyline: Polyline? = null

    override fun getItemType(): MapLayerItemType = MapLayerItemType.POLYLINE

    /** Draws the polyline on [map]; a polyline already drawn stays as it is. */
    fun addTo(map: NativeMap) {
        // Calling addTo a second time, even with another map, keeps the first polyline.
        if (polyline == null) polyline = map.addPolyline(options)
    }

    fun remove() {
        // Removing an undrawn polyline does nothing; after a removal, addTo can draw it again.
        polyline?.remove()
        polyline = null
    }
}
