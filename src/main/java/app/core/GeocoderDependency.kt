package app.core

/**
 * What the Google geocoding strategy is built from once it is available (GoogleAutocompleteGeocoderDelegate's
 * strategy factory takes it); nothing reads a member of it here.
 */
interface GeocoderDependency
