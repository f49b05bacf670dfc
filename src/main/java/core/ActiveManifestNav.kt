/*
 * Adapts OverlayNavigator's string-keyed calls to the manifest's typed ids and sends them one of
 * two ways. Some go straight to handler lambdas given at construction; others are pushed onto
 * Reaktive PublishSubjects that a subscriber has to be listening to already. Scene requests pass
 * through the shared ActiveManifestSceneRequestPublisher: back presses and refresh both write to
 * it, and the host reads it through sceneRequests and pendingRequest.
 */
package core

import app.core.OverlayNavigator
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequestPublisher
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The active manifest's host presenter (ActiveManifestComponent.activeManifestPresenter): the overlay,
 * the foreground service's notification and the host screen send the driver through it. Opening a
 * stop's finish goes to [finishRequestHandler]; finishing a stop from the notification is published
 * on [actions] and navigating to one on [navigationRequests] (the component finishes the stop and
 * tracks the navigation); bringing the app back goes to [appRouteHandler], dismissing to
 * [quitHandler], the route's end to [sessionEndRequestHandler] (its review). The host screen
 * (ActiveManifestFragment) reads its scene requests and hands it back presses.
 */
class ActiveManifestNav(
    private val sceneRequestPublisher: ActiveManifestSceneRequestPublisher,
    private val statusUpdater: Any,
    private val finishRequestHandler: (EntityId) -> Unit,
    private val quitHandler: () -> Unit,
    private val appRouteHandler: () -> Unit,
    private val sessionEndRequestHandler: () -> Unit,
) : OverlayNavigator {

    /** The host's first scene: the active manifest's map. */
    class SceneConfig(private val rootScene: ActiveManifestScene) {
        fun rootScene(): ActiveManifestScene = rootScene
    }

    /**
     * Fixed at construction, so the host always starts on MAIN_MANIFEST_MAP.
     */
    private val sceneConfig = SceneConfig(ActiveManifestScene.MAIN_MANIFEST_MAP)
    /**
     * PublishSubjects keep no history, so a finish or navigation sent before the component
     * subscribes to actions or navigationRequests is lost.
     */
    private val finishRequests = PublishSubject<ManifestActivityFinishRequest>()
    private val navigationSubject = PublishSubject<EntityId>()

    /** Stops finished from the notification, for the component to finish. */
    fun actions(): CommonObservable<ManifestActivityFinishRequest> = CommonObservable(finishRequests)

    /** Stops the driver navigates to, for the component to track. */
    fun navigationRequests(): CommonObservable<EntityId> = CommonObservable(navigationSubject)

    /**
     * The string id is wrapped with EntityId.of before any handler or subject sees it; finishStop
     * and navigateTo use the same conversion.
     */
    override fun openFinishStop(stopId: String) {
        finishRequestHandler(EntityId.of(stopId))
    }

    /**
     * Unlike openFinishStop, this calls no handler: the request takes effect only through a
     * subscriber of actions().
     */
    override fun finishStop(stopId: String) {
        finishRequests.onNext(ManifestActivityFinishRequest(EntityId.of(stopId)))
    }

    /**
     * No handler here either; the id reaches the component only through navigationRequests().
     */
    override fun navigateTo(stopId: String) {
        navigationSubject.onNext(EntityId.of(stopId))
    }

    /**
     * The remaining overlay calls run the supplied lambdas directly, and this class records
     * nothing about them.
     */
    override fun returnToApp() {
        appRouteHandler()
    }

    override fun dismiss() {
        quitHandler()
    }

    /** The route's end, once its feedback is dismissed: the finished route's review opens. */
    fun endSession() {
        sessionEndRequestHandler()
    }

    /** After a finish from the notification failed: the latest scene request is shown again. */
    fun refresh() {
        // Publishes the same request again so that sceneRequests subscribers receive it once more.
        // It does nothing when pendingRequest gives null, including when reading the publisher's
        // current request throws.
        pendingRequest()?.let { sceneRequestPublisher.publish(it) }
    }

    fun sceneConfig(): SceneConfig = sceneConfig

    /** The latest scene request, if one was published before the host's view existed. */
    fun pendingRequest(): ActiveManifestSceneRequest? =
        runCatching { sceneRequestPublisher.currentRequest }.getOrNull()

    /**
     * The host observes this stream, which receives every request published here by handleBack and
     * refresh.
     */
    fun sceneRequests(): Observable<ActiveManifestSceneRequest> = sceneRequestPublisher.requests()

    /** A back press from the host: published as a scene request, which the navigation carries out. */
    fun handleBack(request: ActiveManifestSceneRequest) {
        // Nothing is done with the request here; whoever observes sceneRequests acts on it.
        sceneRequestPublisher.publish(request)
    }
}
