/*
 * Exposes the outcome of the remedy process as a CommonSingle, and result adapts it for callers
 * that take streams.
 */
package app.core

import com.badoo.reaktive.single.asObservable
import com.garnofen.drive.mpp.location.settings.LocationServicesState
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable

/**
 * A running process that takes the driver through granting the location permission and turning
 * location services on; it ends with the state reached. Cancelling it drops the process.
 */
interface LocationRemedy : Cancellable {
    /**
     * Gives the final state once the driver has gone through the process.
     */
    fun toSingle(): CommonSingle<LocationServicesState>

    /** The state the process ends with, as a stream of that one state. */
    fun result(): CommonObservable<LocationServicesState> = toSingle().asObservable().asCommonObservable()
}
