/*
 * Wires the active manifest's address book screen. It builds a saved-address form presenter, an
 * editor that turns picked entries into manifest stops, and a scene presenter, then bundles all
 * three into an AddressBookRibComponent. A subscription that routes SaveAddress scene requests to
 * the form is added to the caller's addressBookSubscriptions. The component itself owns the
 * subscription that pushes address book content into the scene presenter. The two subscriptions
 * therefore have separate owners and must be disposed separately.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.builder

import com.badoo.reaktive.observable.filter
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.subscribeOn
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequestPublisher
import com.garnofen.drive.mpp.location.addressbook.component.AddressBookManifestEditor
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import app.core.AddressBookRibComponent
import app.core.AddressBookSavedAddressFormPresenter
import app.core.AddressBookScenePresenter
import app.core.AddressBookSource
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.PlaceLookupSource
import app.core.SchedulerProvider

object ActiveManifestAddressBookRibBuilder {

    fun buildAddressBookComponent(schedulerProvider: SchedulerProvider,
                                  addressBookSubscriptions: CompositeDisposable,
                                  activeManifestSceneRequestPublisher: ActiveManifestSceneRequestPublisher,
                                  addressBookModule: PlaceLookupSource,
                                  manifestBuilderScope: ManifestManager,
                                  eventPublisher: ManifestBuilderEventPublisher,
                                  addressBookLookup: AddressBookSource): AddressBookRibComponent {
        // The back action publishes NavigateBackwards from the SAVE_ADDRESS scene. The bound
        // reference for onReload calls addressBookManager() once, here, so reloads use the manager
        // instance returned at build time.
        val savedAddressFormPresenter = AddressBookSavedAddressFormPresenter(
                navigateToActiveSceneAction = {
                    activeManifestSceneRequestPublisher.publishActiveManifestSceneRequest(ActiveManifestSceneRequest.NavigateBackwards(
                            ActiveManifestScene.SAVE_ADDRESS)
                    )
                },
                onReload = addressBookModule.addressBookManager()::removeEntry
        )
        // The filter and cast only narrow the type, so the cast cannot fail: only SaveAddress
        // requests pass the filter. Errors are swallowed under the tag, and the subscription lives
        // as long as addressBookSubscriptions, not the returned component.
        addressBookSubscriptions += activeManifestSceneRequestPublisher
                .observeRequests()
                .filter { it is ActiveManifestSceneRequest.SaveAddress }
                .map { it as ActiveManifestSceneRequest.SaveAddress }
                .subscribeIgnoringErrors("AM-AdBoIn-OAMSR") { request ->
                    val editorResult = when {
                        // A waypoint address gets an editor built from its waypoint; any other
                        // address is treated as an existing address book entry.
                        request.address.isWaypoint() -> addressBookModule.addressBookManager().createEditorFromWaypoint(request.address.waypoint())
                        else -> addressBookModule.addressBookManager().createEditor(request.address.addressBookEntry())
                    }
                    // Each SaveAddress request opens the form with a newly created editor.
                    savedAddressFormPresenter.showEditor(editorResult)
                }
        // The stop builder and the list editor share manifestBuilderScope, so picking an entry
        // from the list yields a stop for that same manifest.
        val stopBuilder = WaypointToStopBuilder(manifestBuilderScope)
        val entryHandler = AddressBookManifestEditor(
                manifestBuilderScope,
                stopBuilder,
                eventPublisher,
                addressBookModule.addressBookManager()
        )

        // Navigation requests from the scene go straight to the publisher. List entry taps go to
        // entryHandler.
        val addressBookScenePresenter = AddressBookScenePresenter(
                activeSceneAwareScenePresenter = activeManifestSceneRequestPublisher::publishActiveManifestSceneRequest,
                addressBookPresenter = addressBookModule.addressBookManager(),
                listEntryAction = entryHandler
        )
        return AddressBookRibComponent(
                presenter = addressBookModule.addressBookManager(),
                formPresenter = savedAddressFormPresenter,
                scenePresenter = addressBookScenePresenter
        ).apply {
            // subscribeOn moves the subscription to the io scheduler. No observeOn follows, so
            // setContent runs on whatever thread emits. addSubscription ties this stream to the
            // component's lifetime.
            addSubscription(addressBookModule.addressBookManager()
                    .observeContent()
                    .subscribeOn(schedulerProvider.io())
                    .subscribeIgnoringErrors("AMSRB-AMABC-OABC") { content ->
                        addressBookScenePresenter.setContent(content)
                    })
        }
    }
}
