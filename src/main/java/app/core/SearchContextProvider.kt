/*
 * Two getters: the country settings as an AppContext, and a position that may be null.
 */
package app.core

/** Where a geocoder search happens: the country settings it applies and the device's position, if known. */
interface SearchContextProvider {
    fun countryConfig(): AppContext

    fun location(): LatLng2?
}
