package app.core

import com.garnofen.drive.mpp.location.model.GeoPoint

/** A file import row's marker on the review map; its id is the row number. */
typealias RowMarker = MapMarker

/** Where the marker stands. */
fun MapMarker.position(): GeoPoint = GeoPoint(options.position.latitude, options.position.longitude)
