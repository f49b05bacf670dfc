/*
 * Passes active manifest scene requests from publishers to observers through a BehaviorSubject
 * that starts at null. publishActiveManifestSceneRequest pushes a request. observeRequests filters
 * out the starting null, so a new subscriber first gets the most recent real request and then each
 * later one. The last three methods are aliases that delegate to the three main ones, and cancel
 * completes the stream for all observers.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest

import com.badoo.reaktive.observable.notNull
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.Cancellable
import com.badoo.reaktive.observable.Observable
import app.core.SceneRequestPublisherBase
import com.garnofen.drive.mpp.scaffold.rx.recordNameOnError

class ActiveManifestSceneRequestPublisher(val navigator: SceneRequestPublisherBase) : Cancellable {

    /**
     * Null stands for "no request yet" and never reaches observers, because observeRequests
     * filters it out.
     */
    private val requestSubject = BehaviorSubject<ActiveManifestSceneRequest?>(null)
    /**
     * Reads the subject's current value; it throws before any request has been published.
     */
    val currentRequest: ActiveManifestSceneRequest
        get() = requestSubject.value!!

    /**
     * notNull drops the initial null, so an observer that subscribes before the first publish gets
     * nothing until a real request arrives.
     */
    fun observeRequests(): Observable<ActiveManifestSceneRequest> = requestSubject.notNull().recordNameOnError("AcMaSRP")

    fun publishActiveManifestSceneRequest(request: ActiveManifestSceneRequest) {
        requestSubject.onNext(request)
    }

    /**
     * The listener is bound to this instance, so invoking it publishes on this publisher's
     * subject.
     */
    fun toActiveManifestSceneRequestListener(): (ActiveManifestSceneRequest) -> Unit = this::publishActiveManifestSceneRequest

    /**
     * After completion, observers receive no further requests.
     */
    override fun cancel() {
        requestSubject.onComplete()
    }

    /** The same three as the other callers name them. */
    fun publish(request: ActiveManifestSceneRequest) = publishActiveManifestSceneRequest(request)

    fun requests(): Observable<ActiveManifestSceneRequest> = observeRequests()

    fun toRequestListener(): (ActiveManifestSceneRequest) -> Unit = toActiveManifestSceneRequestListener()
}
