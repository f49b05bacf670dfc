package com.garnofen.drive.mpp.location

import app.core.Disposable3
import app.core.LocationHolder
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

interface LocationUpdatePublisher {

    val locationUpdates: CommonObservable

    /**
     * Errors from the stream are ignored rather than passed to the listener. The tag includes the
     * listener's name to tell subscriptions apart. The caller owns the returned Disposable3 and
     * must dispose it to stop updates.
     */
    fun subscribe(listener: LocationHolder): Disposable3 = locationUpdates.subscribeIgnoringErrors(
        subscriberTag = "LUM:sLUL:${listener.name()}",
        onNext = { location -> listener.onLocationUpdate(location) }
    )
}
