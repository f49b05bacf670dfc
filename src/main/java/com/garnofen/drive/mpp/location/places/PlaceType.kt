/*
 * Enumerates place kinds. from takes the first type in the set's iteration order, so for an
 * ordered set the earliest-added type wins. It falls back to ESTABLISHMENT when the set is empty.
 */
package com.garnofen.drive.mpp.location.places

/**
 * The kinds of place that place search results are tagged with; the search row picks its icon
 * from them.
 */
enum class PlaceType {
    TRANSIT_STATION,
    TRAIN_STATION,
    HEALTH,
    DOCTOR,
    NIGHT_CLUB,
    BAR,
    FOOD,
    RESTAURANT,
    PREMISE,
    ESTABLISHMENT,
    ROUTE,
    LOCALITY,
    POLITICAL,
    STREET_ADDRESS;

    companion object {
        /** The type a result row shows: the first of the result's types, else a plain establishment. */
        fun from(types: Set<PlaceType>): PlaceType = types.firstOrNull() ?: ESTABLISHMENT
    }
}
