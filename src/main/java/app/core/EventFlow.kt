/*
 * Turns the sign-in listener's callbacks into an Rx stream that replays nothing to late
 * subscribers.
 */
package app.core

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.lifecycle.login.auth.LoginFlowEvent
import com.garnofen.drive.lifecycle.login.auth.LoginFlowEventListener

/**
 * The Google sign-in's login events as a stream: each event it is told is passed on to the
 * current subscribers.
 */
class EventFlow : LoginFlowEventListener {
    private val subject = PublishSubject<LoginFlowEvent>()

    /**
     * Hands out the subject typed as Observable, so callers see only its subscribe side.
     */
    fun events(): Observable<LoginFlowEvent> = subject

    override fun onEvent(event: LoginFlowEvent) {
        subject.onNext(event)
    }
}
