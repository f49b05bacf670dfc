/*
 * Compares a map layer item's declared type with its runtime class and fails on a mismatch.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.map.arch.layers.MapLayerItemType

/**
 * Checks that a map layer item is of the class its item type stands for.
 */
object MapLayerValidator {
    /** Throws IllegalArgumentException when [source] is not of its type's class. */
    fun validate(source: MapLayerItemSource) {
        // The when is an expression, so it must cover every MapLayerItemType; a new item type
        // won't compile here until it is mapped.
        val valid = when (source.itemType) {
            MapLayerItemType.MARKER -> source is Marker
            MapLayerItemType.POLYGON -> source is MapPolygon
            // A POLYLINE item must be a DeviceEventListener, which is the type MapPolyline
            // implements.
            MapLayerItemType.POLYLINE -> source is DeviceEventListener
            MapLayerItemType.TILE_OVERLAY -> source is MapTileOverlay
        }
        require(valid) { "Map layer item ${source.javaClass.name} is not a ${source.itemType}" }
    }
}
