/*
 * Pairs start and stop calls with an observable of fixes and a read of the latest fix.
 */
package app.core

import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The device's location updates, started and stopped on demand, with the last fix kept.
 */
interface LocationProvider2 {
    fun startListening()

    fun stopUpdates()

    fun getUpdatesObservable(): CommonObservable<DeviceLocation>

    /**
     * Null until the first fix arrives.
     */
    fun getLastLocation(): DeviceLocation?
}
