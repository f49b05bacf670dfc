/*
 * Sends the active manifest flow to its first scene. navigateToInitialScene asks the state
 * determiner whether the manifest should open on the map, turns the answer into a
 * ManifestMapRequest and publishes it through the shared scene request publisher. It also
 * subscribes to that publisher's requests. Both subscriptions live in one CompositeDisposable,
 * which cancel disposes, so navigateToInitialScene must be called before cancel for the disposal
 * to stop anything.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.SchedulerProvider
import com.badoo.reaktive.single.subscribe
import com.badoo.reaktive.single.timeout
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.flow.main.activemanifest.config.ManifestConfigStateDeterminer
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe

class ActiveManifestRouter(private val scheduler: SchedulerProvider,
                           private val manifestSnapshot: ManifestSnapshot,
                           private val sceneRequestPublisher: ActiveManifestSceneRequestPublisher,
                           private val stateDeterminer: ManifestConfigStateDeterminer
) : Cancellable {

    /**
     * Owns both subscriptions made by navigateToInitialScene, so cancel can dispose them together.
     */
    private val disposables = CompositeDisposable()
    private val manifestId = manifestSnapshot.entityIdValue

    fun navigateToInitialScene() {

        // The state check gets 1000 time units on the computation scheduler. A timeout or any error
        // falls back to the manifest config scene, so exactly one initial scene request is always
        // published.
        disposables.add(stateDeterminer.determineState(manifestSnapshot)
                .timeout(1000, scheduler.computation())
                .subscribe(
                        onSuccess = { shouldGoToMap ->
                            publishMapAction(shouldGoToMap)
                        },
                        onError = {
                            Axe.log("AMR-mCSD-MCR")
                            // If we experience an error, go to the manifest config
                            publishMapAction(false)
                        }
                ))
        // The publisher keeps its latest request, so this subscription still receives the initial
        // map request even if the state check published it before this line ran. Errors on this
        // stream are logged under the given tag and do not reach receiveSceneRequest.
        disposables.add(sceneRequestPublisher.observeRequests().subscribeIgnoringErrors(
                "AcMaRo-oAMSR",
                onNext = this::receiveSceneRequest
        ))
    }

    private fun receiveSceneRequest(sceneRequest: ActiveManifestSceneRequest) {

    }

    /**
     * True maps to SHOW_MANIFEST_MAP and false to SHOW_MANIFEST_CONFIG. The request targets
     * MAIN_MANIFEST_MAP either way, and only its action differs. The method is public, so other
     * callers can publish the same kind of request.
     */
    fun publishMapAction(shouldGoToMap: Boolean) {
        val request = ActiveManifestSceneRequest.ManifestMapRequest(
                if (shouldGoToMap) {
                    ActiveManifestSceneRequest.ManifestMapAction.SHOW_MANIFEST_MAP
                } else {
                    ActiveManifestSceneRequest.ManifestMapAction.SHOW_MANIFEST_CONFIG
                }
        )
        sceneRequestPublisher.publishActiveManifestSceneRequest(request)
    }

    /**
     * Stops a state check still in flight, so no late initial request is published after cancel.
     */
    override fun cancel() {
        disposables.dispose()
    }
}
