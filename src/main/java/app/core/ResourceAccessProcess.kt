/*
 * Holds states in a BehaviorSubject that starts at loading, so each new subscriber first gets the
 * latest state, or loading if nothing has been published yet.
 */
package app.core

import com.badoo.reaktive.observable.filter
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable

/**
 * One load of a resource, known by its key: it publishes loading, success and error states, and
 * keeps the latest for late subscribers. Cancelling ends the stream.
 */
open class ResourceAccessProcess(val key: Any) : Cancellable {
    private val states = BehaviorSubject<ResultState>(ResultState.loading())

    fun publish(state: ResultState) {
        states.onNext(state)
    }

    fun observable(): CommonObservable<ResultState> = states.asCommonObservable()

    /** The values of the success states. */
    fun results(): CommonObservable<Any?> =
        states.filter { it.isSuccess() }.map { it.value() }.asCommonObservable()

    /**
     * Completing the subject ends every stream from observable and results, and later publish
     * calls reach no subscriber.
     */
    override fun cancel() {
        states.onComplete()
    }
}
