/*
 * Keeps a tile overlay's options and the GoogleMap overlay drawn from them, so the overlay is
 * added at most once and can be removed later.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.map.arch.layers.MapLayerItemType
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

/**
 * A tile overlay of a map layer: its options, and the map's overlay while it is on a map.
 */
open class MapTileOverlay(val id: String, val options: TileOverlayOptions) : MapLayerItemSource {
    private var overlay: TileOverlay? = null

    override fun getItemType(): MapLayerItemType = MapLayerItemType.TILE_OVERLAY

    /** Draws the overlay on [map]; an overlay already drawn stays as it is. */
    fun addTo(map: NativeMap) {
        // Calling addTo a second time, even with another map, keeps the first overlay.
        if (overlay == null) overlay = map.addTileOverlay(options)
    }

    fun remove() {
        // Removing an undrawn overlay does nothing; after a removal, addTo can draw it again.
        overlay?.remove()
        overlay = null
    }
}
