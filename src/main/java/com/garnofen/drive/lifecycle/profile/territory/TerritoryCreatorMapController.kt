/*
 * Drives a Google map on which the visible area, inset by a margin, becomes the territory. init
 * sets zoom and UI limits, marks the controller ready once the map is ready, and redraws a
 * boundary polyline each time the camera stops. showTerritory stores a box, labels its four sides
 * and moves the camera to it. territoryBox is worked out on each read from the current visible
 * region, so it follows wherever the user has panned or zoomed.
 */
package com.garnofen.drive.lifecycle.profile.territory

import android.content.Context
import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import com.garnofen.drive.R
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.GeoPoint
import core.BaseMapController
import com.google.android.gms.maps.model.BitmapDescriptorFactory as BitmapDescriptors
import com.google.android.gms.maps.CameraUpdateFactory as CameraUpdates
import app.core.WeakContext as ContextProvider
import com.google.android.gms.maps.GoogleMap
import core.LabelBitmapBuilder
import com.google.android.gms.maps.model.Marker as MapMarker
import com.google.android.gms.maps.model.MarkerOptions as MapMarkerOptions
import com.google.android.gms.maps.model.Polyline as MapPolyline
import com.google.android.gms.maps.model.PolylineOptions as MapPolylineOptions
import com.google.android.gms.maps.model.VisibleRegion as MapRegion
import core.ResourceLoader
import core.TerritoryStore
import app.core.BoundsConverter
import java.util.Locale

class TerritoryCreatorMapController(
  nav: ContextProvider,
  googleMap: GoogleMap,
  store: TerritoryStore,
) : BaseMapController(googleMap, store) {
  private val contextProvider = nav

  private val overlays = mutableListOf<MapMarker>()

  init {
    maxZoom = 10.5f
    initMap()
    whenMapReady { mapReady = true }
    // Each camera-idle event redraws the boundary for the region visible at that moment. The
    // cleanup hook below clears this listener and the move listener.
    googleMap.setOnCameraIdleListener {
      drawBoundary(googleMap.projection.visibleRegion)
    }
    googleMap.uiSettings.isZoomControlsEnabled = false
    googleMap.uiSettings.isCompassEnabled = false
    cleanupHooks.add {
      googleMap.setOnCameraMoveListener(null)
      googleMap.setOnCameraIdleListener(null)
    }
  }

  private var mapReady = false

  private var boundaryLine: MapPolyline? = null

  val territoryBox: BoundingBox get() = computeTerritoryBox()

  private fun drawBoundary(region: MapRegion) {
    if (mapReady) {
      try {
        val m = map ?: return

        // Remove before we redraw
        boundaryLine?.remove()

        // Each corner is pulled inward by 3% of the visible span. For far-left (10, 0), far-right
        // (10, 20) and near-left (0, 0), latOffset is 0.3 and lngOffset is -0.6, so the top-left
        // becomes (9.7, 0.6) and the top-right (9.7, 19.4).
        val factor = 0.03
        var topLeft = region.farLeft
        var topRight = region.farRight
        val bottomLeft = region.nearLeft
        val bottomRight = region.nearRight
        // Offsets are taken from the original corners before any of them is moved
        val latOffset = (topLeft.latitude - bottomLeft.latitude) * factor
        val lngOffset = (topLeft.longitude - topRight.longitude) * factor

        topLeft = LatLng(
            topLeft.latitude - latOffset,
            topLeft.longitude - lngOffset
        )
        topRight = LatLng(
            topRight.latitude - latOffset,
            topRight.longitude + lngOffset
        )

        val rect = MapPolylineOptions()
            .color(Color.TRANSPARENT)
            .add(topLeft)
            .add(topRight)
            .add(
                LatLng(
                    bottomRight.latitude + latOffset,
                    bottomRight.longitude + lngOffset
                )
            )
            .add(
                LatLng(
                    bottomLeft.latitude + latOffset,
                    bottomLeft.longitude - lngOffset
                )
            )
            .add(topLeft)

        boundaryLine = m.addPolyline(rect)
      } catch (e: Exception) {
        // Drawing failures are ignored
      }
    }
  }

  fun showTerritory(box: BoundingBox) {
    setBox(box)

    val context = contextProvider.get()
    if (context != null) {
      drawExistingTerritories(context, box)
    }

    zoomToBox(box)
  }

  fun zoomToBox(territory: BoundingBox) {
    // The camera move waits for map readiness and leaves 120 pixels of padding around the bounds.
    whenMapReady { map ->
      map.moveCamera(
          CameraUpdates.newLatLngBounds(
              territory.toLatLngBounds(),
              120
          )
      )
    }
  }

  private fun computeTerritoryBox(): BoundingBox {
    val projection = map?.projection

    // Throws if the map or its projection is missing. confirmTerritory in SelectTerritoryFragment
    // catches this and shows an error.
    val region = (projection?.visibleRegion)!!

    // Hardcoded territory box coords to achieve required northeast & southwest geo points.
    val factor = 0.05

    val topLeft = region.farLeft
    val topRight = region.farRight
    val bottomLeft = region.nearLeft
    // Same inset as drawBoundary but at 5%, so the saved box lies inside the drawn outline. With
    // far-left (10, 0), far-right (10, 20) and near-left (0, 0), latOffset is 0.5 and lngOffset is
    // -1, giving ne (9.5, 19) and sw (0.5, 1).
    val latOffset = (topLeft.latitude - bottomLeft.latitude) * factor
    val lngOffset = (topLeft.longitude - topRight.longitude) * factor

    val ne = GeoPoint.fromLatLng(topRight.latitude - latOffset, topRight.longitude + lngOffset)
    val sw = GeoPoint.fromLatLng(bottomLeft.latitude + latOffset, bottomLeft.longitude - lngOffset)
    return BoundingBox(ne, sw)
  }

  /**
   * Draws labels on the four sides of the existing territory
   */
  private fun drawExistingTerritories(context: Context, box: BoundingBox) {
    try {
      val m = map ?: return

      // Earlier labels are removed first so that repeated showTerritory calls do not stack them.
      overlays.forEach { it.remove() }
      overlays.clear()

      val offset = 0.001
      // Each label point sits 0.001 degrees outside the middle of one side, paired with 0, 180, 90
      // or 270 for north, south, east and west.
      val pins = listOf(
          LatLng(box.north + offset, (box.east + box.west) / 2) to 0,
          LatLng(box.south - offset, (box.east + box.west) / 2) to 180,
          LatLng((box.north + box.south) / 2, box.east + offset) to 90,
          LatLng((box.north + box.south) / 2, box.west - offset) to 270
      )
      val territoryText = context.getString(R.string.territory_existing).uppercase(Locale.ROOT)

      for ((pos, rotation) in pins) {
        val anchorU: Float
        val anchorV: Float
        @Suppress("MagicNumber")
        when {
          rotation >= 270 -> {
            anchorU = 1f
            anchorV = 0.5f
          }
          rotation >= 180 -> {
            anchorU = 0.5f
            anchorV = 0.0f
          }
          rotation >= 90 -> {
            anchorU = 0f
            anchorV = 0.5f
          }
          else -> {
            anchorU = 0.5f
            anchorV = 1f
          }
        }
        val icon = LabelBitmapBuilder(context)
            .setPadding(0)
            .setBackground(ResourceLoader.loadDrawable(context.resources, R.drawable.bg_transparent_empty, null)!!)
            .setTextStyle(R.style.ExistingTerritoryMarkerText)
            .setValue(rotation)
            .build(territoryText)
        m.addMarker(
            MapMarkerOptions()
                .position(pos)
                .icon(BitmapDescriptors.fromBitmap(icon))
                .zIndex(0.01f)
                .anchor(anchorU, anchorV)
        )?.let(overlays::add)
      }
    } catch (e: Exception) {
      // Drawing failures are ignored
    }
  }

}

// The territory as Maps takes it for a camera move.
private fun BoundingBox.toLatLngBounds(): com.google.android.gms.maps.model.LatLngBounds = BoundsConverter.toLatLngBounds(this)!!
