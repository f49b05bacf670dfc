/*
 * Collects a freehand lasso drawn on a Google map and uses it to pick row markers. Touches reach
 * processTouch only while the controller is active and a GoogleMap has arrived. DOWN starts a
 * stroke, MOVE grows a preview polyline, and UP with enough points draws a polygon and reports it.
 * selectWithin later reads the same shared lassoPoints.
 */
package com.garnofen.drive.android.flow.main.fileimport.page.map

import android.graphics.Point
import android.view.MotionEvent
import com.google.android.gms.maps.model.LatLng
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.csvimport.review.ReviewMapState
import app.core.Cancellable
import com.garnofen.drive.mpp.location.model.GeoPoint
import app.core.GeoPointMapper as GeoPointConversions
import app.core.LassoMapLayout
import app.core.LassoPolygon
import app.core.RowMarker
import app.core.position
import app.core.ValueSlot as ValueHolder
import androidx.compose.ui.graphics.toArgb
import com.google.maps.android.PolyUtil
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.GoogleMap
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class MapLassoController(
    mapLayout: LassoMapLayout,
    private var onLassoComplete: ((LassoPolygon) -> Unit)?,
) : Cancellable {

    /**
     * Held weakly so the controller does not keep the layout alive. It is cleared on cancel, after
     * which bindMapView finds nothing to bind.
     */
    private val mapHolderRef = WeakReference(mapLayout)
    private val mapHolder = ValueHolder<GoogleMap?>(null)
    private val isActive = AtomicBoolean(false)

    /**
     * These are read once at construction and do not follow later size changes.
     */
    val mapHeight = mapLayout.height
    val mapWidth = mapLayout.width
    private val previewShape = AtomicReference<Polyline?>()
    private val finalShape = AtomicReference<Polygon?>()
    private val lassoPoints = arrayListOf<LatLng>()
    /**
     * Set on DOWN and cleared by a second pointer, so MOVE events after a multi-touch are ignored
     * until the next DOWN.
     */
    private val isDrawing = AtomicBoolean(false)

    init {
        mapLayout.addMotionEventListener(::handleMotionEvent)
        mapLayout.mapProvider().getMapAsync {
            mapHolder.set(it)
        }
        setActive(false)
    }

    /**
     * Acts only on a real change, and then wipes both shapes and the points, so every toggle
     * starts from a blank lasso.
     */
    fun setActive(isActive: Boolean) {
        if (isActive != this.isActive.get()) {
            this.isActive.set(isActive)
            previewShape.get()?.remove()
            previewShape.set(null)
            finalShape.get()?.remove()
            finalShape.set(null)
            lassoPoints.clear()
        }
    }

    /**
     * The catch lets listener removal and the callback release still run if removing shapes fails.
     */
    override fun cancel() {
        try {
            clearDrawing()
        } catch (_: Exception) {
        }
        mapHolderRef.get()?.removeMotionEventListener(::handleMotionEvent)
        mapHolderRef.clear()
        onLassoComplete = null
    }

    fun reset() {
        clearDrawing()
    }

    fun clearDrawing() {
        previewShape.get()?.remove()
        finalShape.get()?.remove()
        lassoPoints.clear()
    }

    private fun processTouch(map: GoogleMap, motionEvent: MotionEvent) {
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isDrawing.set(true)
                clearDrawing()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isDrawing.get()) return

                val x = motionEvent.x.toInt()
                val y = motionEvent.y.toInt()
                val point = Point(x, y)

                // Screen pixels are projected through the map's current projection, so the stored
                // points stay anchored to the map when it moves.
                val latLng = map.projection.fromScreenLocation(point)
                lassoPoints.add(latLng)

                // The whole path is redrawn each MOVE. Removing the old shapes first keeps a
                // single preview on the map.
                previewShape.get()?.remove()
                finalShape.get()?.remove()

                val polyline = PolylineOptions().apply {
                    addAll(lassoPoints)
                }
                previewShape.set(map.addPolyline(polyline))
            }
            MotionEvent.ACTION_UP -> {
                // Short strokes are dropped. A lasso needs at least 11 sampled points; with 10,
                // the preview stays and no callback fires.
                if (lassoPoints.size > 10) {
                    previewShape.get()?.remove()
                    finalShape.get()?.remove()

                    val polygon = PolygonOptions().apply {
                        addAll(lassoPoints)
                        strokeColor(GarnoFenAppTheme.getColorsValue().primary.toArgb())
                        fillColor(0x4F0090FF)
                    }

                    finalShape.set(map.addPolygon(polygon))
                    onLassoComplete?.invoke(LassoPolygon(lassoPoints.map { latLng -> GeoPoint.fromLatLng(latLng.latitude, latLng.longitude) }))
                }
            }
            // A second finger aborts the stroke and erases what was drawn.
            MotionEvent.ACTION_POINTER_DOWN -> {
                isDrawing.set(false)
                clearDrawing()
            }
        }
    }

    /**
     * Snapshots the points, then keeps each marker whose position, converted to LatLng, lies
     * inside the polygon with non-geodesic edges.
     */
    fun selectWithin(reviewState: ReviewMapState): List<RowMarker> {
        val polygonPoints = lassoPoints.toList()
        return reviewState.allRowMarkers.filter { marker ->
            val markerLatLng = marker.position()
            val googleLatLng = GeoPointConversions.INSTANCE.toLatLng(markerLatLng)
            PolyUtil.containsLocation(googleLatLng, polygonPoints, false)
        }
    }

    private fun handleMotionEvent(motionEvent: MotionEvent) {
        if (isActive.get()) {
            mapHolder.get()?.let { map ->
                processTouch(map, motionEvent)
            }
        }
    }

    /**
     * Asks for the map only while none is held and the layout is still reachable.
     */
    fun bindMapView() {
        // Binds to the map view again while no map has been received yet
        if (mapHolder.get() == null) {
            mapHolderRef.get()?.mapView?.getMapAsync {
                mapHolder.set(it)
            }
        }
    }
}
