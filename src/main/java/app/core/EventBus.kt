/*
 * Sends every event through one PublishSubject, which keeps no history, so a subscriber gets only
 * events published after it subscribed.
 */
package app.core

import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.flow.main.root.MainSessionEvent
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable

/**
 * The main session's events: published by the session and handed to every subscriber of
 * events(); close() ends the stream.
 */
class EventBus {
    private val subject = PublishSubject<MainSessionEvent>()

    fun publish(event: MainSessionEvent) {
        subject.onNext(event)
    }

    fun events(): CommonObservable<MainSessionEvent> = subject.asCommonObservable()

    fun close() {
        // After completion subscribers get no further events, so call this last.
        subject.onComplete()
    }
}
