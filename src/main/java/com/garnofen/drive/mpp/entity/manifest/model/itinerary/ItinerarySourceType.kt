/*
 * Maps the route-ordering source to and from its API code.
 */
package com.garnofen.drive.mpp.entity.manifest.model.itinerary

enum class ItinerarySourceType(val apiCode:String) {
    ROUTE_OPTIMIZATION("ROUTE_OPTIMIZATION"),
    MANUAL_ROUTE_ORDER("MANUAL_ROUTE_ORDER");

    companion object {
        fun fromApiCode(code:String) : ItinerarySourceType {
            // Any unrecognised code falls back to ROUTE_OPTIMIZATION instead of throwing.
            return when (code) {
                "ROUTE_OPTIMIZATION" -> ROUTE_OPTIMIZATION
                "MANUAL_ROUTE_ORDER" -> MANUAL_ROUTE_ORDER
                else -> ROUTE_OPTIMIZATION
            }
        }
    }

}
