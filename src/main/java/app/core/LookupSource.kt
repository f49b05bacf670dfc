package app.core

/**
 * What the address finder reads the device's last location from (AddressFinderPresenter's
 * getLookupResults, which the map zooms to): the session's location provider.
 */
typealias LookupSource = LocationProvider2
