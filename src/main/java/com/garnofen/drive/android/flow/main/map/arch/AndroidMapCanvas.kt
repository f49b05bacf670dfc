/*
 * Wraps a NativeMap and sends every add or remove of markers, polygons, polylines and tile
 * overlays to the supplied executor. Callers never touch the map directly, so they can change the
 * map from any thread while the actual addTo and remove calls run where the executor runs them.
 */
package com.garnofen.drive.android.flow.main.map.arch

import app.core.MapMarker as AndroidMapMarker
import app.core.MapPolygon as AndroidMapPolygon
import app.core.MapPolyline as AndroidMapPolyline
import app.core.MapTileOverlay as AndroidMapTileOverlay
import app.core.MapLayerItemSource
import app.core.MapMarker
import app.core.MapPolygon
import app.core.MapPolyline
import app.core.MapTileOverlay
import app.core.NativeMap
import java.util.concurrent.Executor

class AndroidMapCanvas(private val executor: Executor, val map: NativeMap) {

    // region API
    fun addMarker(marker: MapMarker) = post { (marker as AndroidMapMarker).addTo(map) }

    fun removeMarker(marker: MapMarker) = post { (marker as AndroidMapMarker).remove() }

    fun addPolygon(polygon: MapPolygon) = post { (polygon as AndroidMapPolygon).addTo(map) }

    fun removePolygon(polygon: MapPolygon) = post { (polygon as AndroidMapPolygon).remove() }

    fun addPolyline(polyline: MapPolyline) = post { (polyline as AndroidMapPolyline).addTo(map) }

    fun removePolyline(polyline: MapPolyline) = post { (polyline as AndroidMapPolyline).remove() }

    fun addTileOverlay(tileOverlay: MapTileOverlay) = post { (tileOverlay as AndroidMapTileOverlay).addTo(map) }

    fun removeTileOverlay(tileOverlay: MapTileOverlay) = post { (tileOverlay as AndroidMapTileOverlay).remove() }

    /**
     * Only markers and polygons are removed; polylines, tile overlays and any other source are
     * ignored. The removal is posted a second time by removeMarker or removePolygon, so it runs as
     * a later executor task.
     */
    fun removeItem(item: MapLayerItemSource) = post {
        when (item) {
            is MapMarker -> removeMarker(item)
            is MapPolygon -> removePolygon(item)
            else -> {}
        }
    }
    // endregion API

    private fun post(action: () -> Unit) {
        // Nothing runs inline; the order of map changes follows the executor, so a single-thread
        // executor keeps an add ahead of a later remove.
        executor.execute { action() }
    }

}
