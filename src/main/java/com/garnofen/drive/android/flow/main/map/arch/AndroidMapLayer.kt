/*
 * Keeps the markers, polygons, polylines and tile overlays of one map layer and shows or hides
 * them on an AndroidMapCanvas. An added item is always recorded, and it is drawn at once only
 * while the layer is showing. showLayer and hideLayer set the visible flag first. Each item change
 * then runs after a random 200 to 800 ms delay and rechecks isShowing, so the latest toggle or a
 * disposal wins over pending work. dispose marks the layer disposed, removes items and emits an
 * event for each, clears every set and completes the event stream; cancel delegates to it.
 */
package com.garnofen.drive.android.flow.main.map.arch

import java.util.concurrent.atomic.AtomicBoolean
import app.core.Cancellable
import app.core.MapLayerEvent
import app.core.MapLayerEvent.MapLayerEventFactory
import app.core.MapLayerItemSource
import app.core.MapMarker
import app.core.MapPolygon
import app.core.MapPolyline
import app.core.MapTileOverlay
import app.core.OverlayConfig
import app.core.SubjectFactory

abstract class AndroidMapLayer(private val canvas: AndroidMapCanvas, private val staggerer: OverlayConfig) : Cancellable {

    private val itemMap = mutableMapOf<Any, MapLayerItemSource>()

    // Snapshot of the map's values taken when the layer is created
    open val items: List<MapLayerItemSource> = itemMap.values.toList()

    /**
     * Gets one event per item removed in dispose, then completes when dispose ends.
     */
    private val eventSubject = SubjectFactory.create<MapLayerEvent>()
    private val markers = mutableSetOf<MapMarker>()
    private val polygons = mutableSetOf<MapPolygon>()
    private val polylines = mutableSetOf<MapPolyline>()
    private val tileOverlays = mutableSetOf<MapTileOverlay>()

    /**
     * These flags are atomic because delayed stagger tasks read them long after the calling method
     * has returned.
     */
    private val disposed = AtomicBoolean(false)
    private val visible = AtomicBoolean(false)

    override fun cancel() = dispose()

    fun dispose() {
        // Set first so that any add still queued by showLayer sees isShowing false and skips.
        disposed.set(true)

        items.forEach {
            canvas.removeItem(it)
            eventSubject.onNext(MapLayerEventFactory.create(it))
        }

        clearLayer()
        eventSubject.onComplete()
    }

    /**
     * Kept even while hidden, so a later showLayer draws it.
     */
    open fun addMarker(marker: MapMarker) {
        markers += marker
        if (isShowing) {
            canvas.addMarker(marker)
        }
    }

    open fun addPolygon(polygon: MapPolygon) {
        polygons += polygon
        if (isShowing) {
            canvas.addPolygon(polygon)
        }
    }

    private fun clearLayer() {
        // Visibility is captured before hideLayer resets it. hideLayer must run before the sets
        // are cleared, because it only queues removals for items still in them. The later
        // showLayer sees empty sets and only restores the flag.
        val isShowing = visible.get()
        hideLayer()
        this.markers.clear()
        this.polygons.clear()
        this.polylines.clear()
        this.tileOverlays.clear()
        itemMap.clear()
        if (isShowing) {
            showLayer()
        }
    }

    open fun hideLayer() {
        visible.set(false)
        markers.forEach {
            staggerer.stagger(200L, 800L) {
                // Checked when the task fires. For example, with hide at 0 ms and show at 100 ms,
                // a removal firing at 300 ms sees the layer showing and leaves the marker.
                if (!isShowing) canvas.removeMarker(it)
            }
        }
        polygons.forEach {
            staggerer.stagger(200L, 800L) {
                if (!isShowing) canvas.removePolygon(it)
            }
        }
        polylines.forEach {
            staggerer.stagger(200L, 800L) {
                if (!isShowing) canvas.removePolyline(it)
            }
        }
        tileOverlays.forEach {
            staggerer.stagger(200L, 800L) {
                if (!isShowing) canvas.removeTileOverlay(it)
            }
        }
    }

    // Each staggered change runs after its own random delay between min and max milliseconds.
    private fun OverlayConfig.stagger(min: Long, max: Long, action: () -> Unit) = postDelayedBetween(min, max, action)

    /**
     * Once the layer is disposed this stays false, even if showLayer sets visible again.
     */
    private val isShowing: Boolean
        get() = visible.get() && !disposed.get()

    open fun showLayer() {
        // Set before scheduling, so each queued add passes its check unless hideLayer or dispose
        // runs first.
        visible.set(true)
        markers.forEach {
            staggerer.stagger(200L, 800L) {
                if (isShowing) canvas.addMarker(it)
            }
        }
        polygons.forEach {
            staggerer.stagger(200L, 800L) {
                if (isShowing) canvas.addPolygon(it)
            }
        }
        polylines.forEach {
            staggerer.stagger(200L, 800L) {
                if (isShowing) canvas.addPolyline(it)
            }
        }
        tileOverlays.forEach {
            staggerer.stagger(200L, 800L) {
                if (isShowing) canvas.addTileOverlay(it)
            }
        }
    }

}
