package com.garnofen.drive.mpp.flow.main.activemanifest

import core.BehaviorSubject
import app.core.Cancellable
import app.core.Observable2
import core.SceneNavigator
import com.garnofen.drive.mpp.scaffold.rx.recordNameOnError

class ActiveManifestSceneRequestPublisher(val navigator: SceneNavigator) : Cancellable {

    /**
     * A behavior subject holds the latest request and replays it to each new subscriber.
     */
    private val requestSubject = BehaviorSubject<ActiveManifestSceneRequest>()
    /**
     * Reads the subject's current value; what happens before any request has been published
     * depends on BehaviorSubject.
     */
    val currentRequest: ActiveManifestSceneRequest
        get() = requestSubject.value

    fun observeRequests(): Observable2<ActiveManifestSceneRequest> = requestSubject.recordNameOnError("AcMaSRP")

    fun publishActiveManifestSceneRequest(request: ActiveManifestSceneRequest) {
        requestSubject.onNext(request)
    }

    fun toActiveManifestSceneRequestListener(): (ActiveManifestSceneRequest) -> Unit = this::publishActiveManifestSceneRequest

    /**
     * Completing the subject ends every observeRequests stream.
     */
    override fun cancel() {
        requestSubject.onComplete()
    }
}
