package app.core

/** Where an itinerary's route begins: its first entry's location (Itinerary.startLocation). */
typealias ItineraryStartPoint = com.garnofen.drive.mpp.location.model.GeoPoint
