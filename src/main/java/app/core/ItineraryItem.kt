package app.core

/** An itinerary's entry for one activity (its position, ETA and travel), as the view models take it. */
typealias ItineraryItem = RouteItineraryEntry
