package app.core

/** The device's last known location as the Google place finder reads it (a request's origin). */
typealias GeoLocationProvider = LocationProvider2

/** The place finder's location settings as the Google autocomplete module hands them on. */
typealias PlaceFinderSettings = LocationProvider2
