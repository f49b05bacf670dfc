package com.garnofen.drive.mpp.location

import com.badoo.reaktive.disposable.Disposable
import app.core.DeviceLocation
import app.core.LocationHolder
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

interface LocationUpdatePublisher {

    val locationUpdates: CommonObservable<DeviceLocation>

    /**
     * Errors from the stream are ignored rather than passed to the listener. The tag includes the
     * listener's name to tell subscriptions apart. The caller owns the returned Disposable and
     * must dispose it to stop updates.
     */
    fun subscribe(listener: LocationHolder): Disposable = locationUpdates.subscribeIgnoringErrors(
        name = "LUM:sLUL:${listener.name()}",
        onNext = { location -> listener.onLocationUpdate(location) }
    )
}
