package app.core

import com.garnofen.drive.mpp.location.model.GeoPoint

/** A closed freehand shape drawn on the map, as the points of its stroke in order. */
data class LassoPolygon(val points: List<GeoPoint>)
