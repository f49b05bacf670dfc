/*
 * Keeps a polygon's options and the GoogleMap polygon drawn from them, so the polygon is added at
 * most once and can be removed later.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.map.arch.layers.MapLayerItemType
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions

/**
 * A polygon of a map layer: its options, and the map's polygon while it is on a map.
 */
open class MapPolygon(val id: String, val options: PolygonOptions) : MapLayerItemSource {
    private var polygon: Polygon? = null

    override fun getItemType(): MapLayerItemType = MapLayerItemType.POLYGON

    /** Draws the polygon on [map]; a polygon already drawn stays as it is. */
    fun addTo(map: NativeMap) {
        // Calling addTo a second time, even with another map, keeps the first polygon.
        if (polygon == null) polygon = map.addPolygon(options)
    }

    fun remove() {
        // Removing an undrawn polygon does nothing; after a removal, addTo can draw it again.
        polygon?.remove()
        polygon = null
    }
}
