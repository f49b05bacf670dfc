/*
 * build reads the location component once, while each mapContext call asks that component for its
 * geocoding anew. placeResolver is only that geocoding's geocoder.
 */
package app.core

/**
 * Builds the main session's place search context (MainSessionRibBuilder) from the application's
 * location component: the geocoding that the address finder, the inventory's place lookup and
 * the active manifests search and geocode places with.
 */
class ActivityRouterBuilder(private val appComponent: AppComponent) {
    /**
     * Each call makes a new MapSession over the same application location component.
     */
    fun build(): MapSession = MapSession(appComponent.locationComponent())
}

/** The main session's place search context: the user's geocoding strategy. */
class MapSession(private val locationComponent: AppComponent.LocationComponent) {
    fun mapContext(): AppComponent.Geocoding = locationComponent.geocoding()
}

/** The geocoder that resolves a picked place suggestion into a waypoint. */
fun AppComponent.Geocoding.placeResolver(): PlaceGeocoder = geocoder()
