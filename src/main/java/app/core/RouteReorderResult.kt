/*
 * Wraps an optional Itinerary; hasItinerary is fixed at construction to itinerary != null.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary

data class RouteReorderResult(
    val itinerary: Itinerary?
) {
    val hasItinerary = itinerary != null
}
