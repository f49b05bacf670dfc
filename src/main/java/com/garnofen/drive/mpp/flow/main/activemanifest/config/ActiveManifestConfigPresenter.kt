/*
 * Turns address-finder outcomes and end-location choices for an active manifest into scene
 * requests sent through sceneHandler. The init block subscribes to the start and end managers'
 * event streams at construction, and an exhaustive when maps each event to one navigation request.
 * The end-location choice methods first set an option on endActivityManager and then ask to
 * navigate back to the end-location editor. The discard methods instead start a custom
 * address-finder process and request an AddressFinder scene. Both subscriptions live in
 * disposables, so after cancel no further events are routed.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.config

import app.core.ActivityEvents
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.exhaustive
import com.badoo.reaktive.single.Single
import com.garnofen.drive.mpp.entity.manifest.config.StartActivityManager
import com.garnofen.drive.mpp.entity.manifest.service.EndActivityManager
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.location.settings.DeviceLocationPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class ActiveManifestConfigPresenter(
    private val manifestManager: ManifestManager,
    private val sceneHandler: Function1<ActiveManifestSceneRequest, Unit>,
    private val startActivityManager: StartActivityManager,
    private val endActivityManager: EndActivityManager,
    val deviceLocationPresenter: DeviceLocationPresenter
) : Cancellable {
    /**
     * Holds only the two init subscriptions, so disposing it in cancel stops event routing and
     * nothing else.
     */
    val disposables = CompositeDisposable()

    init {
        disposables.add(
            startActivityManager.observeAddressFinderEvents().subscribeIgnoringErrors(
                "AMCP-SAM-IPE") { onStartActivityUpdate(it) })
        disposables.add(
            endActivityManager.addressEvents().subscribeIgnoringErrors(
                "AMCP-EAM-IPE") { onEndActivityUpdate(it) })
    }

    override fun cancel() {
        disposables.dispose()
    }

    fun observeStartActivity(): Single<*> {
        // The Single is returned unsubscribed and is not added to disposables, so the caller owns
        // its subscription and cancel does not stop it.
        return startActivityManager.startSetStartAtCurrentLocation(true)
    }

    /**
     * A selected address from the start manager goes back to the start editor, while a cancel
     * requests the start-location edit scene; exhaustive makes a new ActivityEvents subtype a compile error
     * here.
     */
    private fun onStartActivityUpdate(n: ActivityEvents) {
        when (n) {
            is ActivityEvents.AddressSelected -> openStartLocationEditor()
            is ActivityEvents.Cancelled -> navigateToEndEdit()
        }.exhaustive
    }

    /**
     * Mirror of the start handler: a selected address returns to the end editor, a cancel requests
     * the end-location edit scene.
     */
    private fun onEndActivityUpdate(n: ActivityEvents) {
        when (n) {
            is ActivityEvents.AddressSelected -> openEndLocationEditor()
            is ActivityEvents.Cancelled -> navigateToStartEdit()
        }.exhaustive
    }

    /**
     * Picks the current waypoint as the end option, then returns to the end editor;
     * resetEndLocation and finishEndActivity follow the same select-then-navigate order with
     * selectRoundTrip and selectAnywhere.
     */
    fun cancelEndActivity() {
        endActivityManager.selectCurrentWaypoint()
        openEndLocationEditor()
    }

    /**
     * Starts the end manager's custom address search before requesting AddressFinder(4); the later
     * AddressSelected or Cancelled event comes back through the addressEvents subscription made in
     * init.
     */
    fun discardEndActivity() {
        endActivityManager.beginCustomAddressFinderProcess()
        navigateToSceneFour()
    }

    fun resetEndLocation() {
        endActivityManager.selectRoundTrip()
        openEndLocationEditor()
    }

    fun finishEndActivity() {
        endActivityManager.selectAnywhere()
        openEndLocationEditor()
    }

    /**
     * Start-side counterpart: begins the start manager's search and requests AddressFinder(2); the
     * outcome comes back through observeAddressFinderEvents.
     */
    fun discardStartActivity() {
        startActivityManager.beginCustomAddressFinderProcess()
        navigateToSceneTwo()
    }

    fun openStartLocationFromEnd() {
        openStartLocationEditor()
    }

    private fun navigateToSceneTwo() {
        sceneHandler.invoke(ActiveManifestSceneRequest.AddressFinder(2))
    }

    private fun navigateToSceneFour() {
        sceneHandler.invoke(ActiveManifestSceneRequest.AddressFinder(4))
    }

    private fun navigateToEndEdit() {
        sceneHandler.invoke(
            ActiveManifestSceneRequest.EditStartLocation())
    }

    private fun navigateToStartEdit() {
        sceneHandler.invoke(
            ActiveManifestSceneRequest.EditEndLocation())
    }

    fun openEndLocationEditor() {
        sceneHandler.invoke(
            ActiveManifestSceneRequest.NavigateBackwards(
                ActiveManifestScene.EDIT_END_LOCATION))
    }

    fun openStartLocationEditor() {
        sceneHandler.invoke(
            ActiveManifestSceneRequest.NavigateBackwards(
                ActiveManifestScene.EDIT_START_LOCATION))
    }
}
