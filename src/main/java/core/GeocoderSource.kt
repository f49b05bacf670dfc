package core

/**
 * A geocode attempt that a Places session's suggestion led to, as the session counts them by their
 * source (GOOGLE_WEB_GEOCODER, NATIVE_GEOCODER, ...): the fused place geocoder's event.
 */
typealias GeocoderSource = app.core.GeocodeEvent
