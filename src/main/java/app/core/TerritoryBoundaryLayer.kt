/*
 * Shades the map outside a rectangular territory and labels its four edges. refreshBox asks the
 * provider for the current box and redraws only when it differs from the one already drawn, and it
 * removes everything when the provider returns null. showLayer also triggers that refresh. The
 * drawing is a polygon covering most of the globe with the box cut out as a hole, plus four
 * rotated text markers placed just outside each edge. currentPolygon, currentBox and labels track
 * what is on the map, so the next redraw or clear can remove it first.
 */
package app.core

import android.content.Context

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.map.arch.AndroidMapCanvas
import com.garnofen.drive.android.flow.main.map.arch.AndroidMapLayer
import com.garnofen.drive.mpp.location.model.BoundingBox

import java.util.Locale

class TerritoryBoundaryLayer(
    canvas: AndroidMapCanvas,
    token: OverlayConfig,
    /** Provide the bounding box in the event of refresh. If it needs to be removed from the map then return null */
    private val boxProvider: () -> BoundingBox?,
    private val contextProvider: WeakContext
) : AndroidMapLayer(canvas, token) {

    private var currentPolygon: MapPolygon? = null
    private var currentBox: BoundingBox? = null
    private val labels = mutableListOf<MapMarker>()

    fun refreshBox() {
        val newBox: BoundingBox? = boxProvider()
        // Relies on BoundingBox equality: an equal box skips the redraw, and null following null
        // does nothing.
        if (newBox != currentBox) {
            if (newBox != null) drawBox(newBox)
            else clearOverlay()
        }
    }

    override fun showLayer() {
        super.showLayer()
        // Runs after the base class shows the layer, so the shown layer reflects the provider's
        // current box.
        refreshBox()
    }

    private fun clearOverlay() {
        currentPolygon?.remove()
        currentPolygon = null
        currentBox = null
        labels.forEach { it.remove() }
        labels.clear()
    }

    private fun drawBox(box: BoundingBox) {
        // Old overlay pieces are removed before drawing; currentBox keeps its old value until the
        // new polygon has been added.
        currentPolygon?.remove()
        labels.forEach { it.remove() }
        labels.clear()

        // The hole ring goes NW, NE, SE, SW and repeats NW to close it.
        val holePoints = listOf<LatLng>(
            box.northWest.toLatLng(),
            box.northEast.toLatLng(),
            box.southEast.toLatLng(),
            box.southWest.toLatLng(),
            box.northWest.toLatLng()
        )
        // The outer ring follows latitude ±85 and longitude ±179.9; the fill shades all of it
        // except the hole.
        val polygonOptions: PolygonOptions = PolygonOptions()
            .add(
                // Cover a lot of the earth's surface:
                LatLng(85.0, 90.0),
                LatLng(85.0, 0.1),
                LatLng(85.0, -90.0),
                LatLng(85.0, -179.9),

                LatLng(0.0, -179.9),

                LatLng(-85.0, -179.9),
                LatLng(-85.0, -90.0),
                LatLng(-85.0, 0.1),
                LatLng(-85.0, 90.0),

                LatLng(-85.0, 179.9),
                LatLng(0.0, 179.9),
                LatLng(85.0, 179.9)
            )
            .strokeColor(ColorResources.resolve(R.color.territory_holeStrokeColor))
            .fillColor(ColorResources.resolve(R.color.territory_mapShade))
            .addHole(holePoints)

        // The polygon id comes from the box's hash code.
        val polygon = MapPolygon(box.hashCode().toString(), polygonOptions)
        addPolygon(polygon)
        currentPolygon = polygon
        currentBox = box

        // Labels need a Context; if the weak context has gone, the shaded polygon is still drawn,
        // just without labels.
        contextProvider.get()?.also { context ->
            drawLabels(context, box)
        }
    }

    private fun drawLabels(context: Context, box: BoundingBox) {
        // Labels sit just outside each edge of the box, rotated to match that edge.
        val spacing = 0.001

        // Each label is pushed 0.001 degrees outward from the middle of its edge. Example: north
        // 53.4, east -6.1, west -6.4 put the top label at (53.401, -6.25) with rotation 0.
        val positions = listOf(
            LatLng(box.north + spacing, (box.east + box.west) / 2.0) to 0,
            LatLng(box.south - spacing, (box.east + box.west) / 2.0) to 180,
            LatLng((box.north + box.south) / 2.0, box.east + spacing) to 90,
            LatLng((box.north + box.south) / 2.0, box.west - spacing) to 270,
        )

        val labelString = context.getString(R.string.territory).uppercase(Locale.ROOT)
        val windowTitle = context.getString(R.string.territory_label_info_window_title)
        val windowSnippet = context.getString(R.string.territory_label_info_window_snippet)

        for ((position, rotation) in positions) {
            // Anchors make the label's edge nearest the box sit on its position: 0 is
            // bottom-centre (0.5, 1), 90 left-middle (0, 0.5), 180 top-centre (0.5, 0) and 270
            // right-middle (1, 0.5).
            val anchorU = when {
                rotation >= 270 -> 1f
                rotation >= 180 -> 0.5f
                rotation >= 90 -> 0f
                else -> 0.5f
            }
            val anchorV = when {
                rotation >= 270 -> 0.5f
                rotation >= 180 -> 0f
                rotation >= 90 -> 0.5f
                else -> 1f
            }
            // A new icon factory is made for each label, styled and rotated to match its edge.
            val icon = MarkerIconFactory(context).run {
                setStyle(R.style.ManifestStopMarkerText)
                setRotation(rotation)
                createIcon(labelString)
            }
            val marker: MarkerOptions = MarkerOptions()
                .position(position)
                .title(windowTitle)
                .snippet(windowSnippet)
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .zIndex(0.01f)
                .anchor(anchorU, anchorV)
            // The ids depend only on rotation, so every redraw reuses the same four marker ids.
            val mapMarker: MapMarker = MapMarker(options = marker, id = "TERRITORY_LABEL-$rotation")
            addMarker(mapMarker)
            labels.add(mapMarker)
        }
    }
}

/**
 * Converts box corners to map LatLng through the shared GeoPointMapper instance.
 */
private fun LatLng2.toLatLng(): LatLng = GeoPointMapper.INSTANCE.toLatLng(this)
