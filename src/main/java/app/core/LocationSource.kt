/*
 * Implementations emit each new device fix on the returned stream.
 */
package app.core

import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * A source of the device's location fixes.
 */
interface LocationSource {
    fun locationUpdates(): CommonObservable<DeviceLocation>
}
