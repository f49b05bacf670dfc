/*
 * AddressFinderDependencies.addressLookup hands out AddressFinderController under this interface.
 */
package app.core

/**
 * Starts address finder processes.
 */
interface ActivityNotifier {
    fun createFinderProcess(): ActivityEventEmitter
}
