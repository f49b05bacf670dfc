/*
 * Turns address book events into navigation and scene updates for the Android host. Every event is
 * first republished to sceneRequests subscribers and then matched. Search edits open the place
 * search route, name entry or waypoint selection opens the edit route, and scene changes go
 * through handleAddressBookExit. Navigation happens only after setNavController and while that
 * controller is still reachable.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookScene
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import core.AddressBookSceneRouter
import app.core.Predicates
import app.core.SchedulerProvider as SchedulerProvider2
import app.core.SubjectFactory
import java.lang.ref.WeakReference

/**
 * Routes address book events to scene changes, navigating through the [NavController] attached
 * via [setNavController].
 */
class AndroidInventorySceneRouter(
    private val lifecycleOwner: SchedulerProvider2,
    private val onAddressBookSelected: () -> Unit,
) : AddressBookSceneRouter {

    private val requestSubject = SubjectFactory.create<AddressBookEvent>()
    private val sceneSubject = SubjectFactory.create<AddressBookScene>()
    /**
     * Held weakly, so the router does not keep the NavController alive. Once the controller is
     * collected, every navigation here silently does nothing.
     */
    private var navControllerRef: WeakReference<NavController>? = null

    override fun sceneRequests(): CommonObservable<AddressBookEvent> =
        CommonObservable(requestSubject)

    override fun handleEvent(event: AddressBookEvent) {
        // Republished before routing, so subscribers see each event even when no navigation
        // follows.
        requestSubject.onNext(event)
        when (event) {
            is AddressBookEvent.AddressBookSceneChanged -> handleAddressBookExit(event)
            is AddressBookEvent.SearchQueryChanged -> {
                Predicates.alwaysTrue(this)
                navigateToIfAvailable("AddressBookPlaceSearch")
                // The scene is emitted at once, even without a NavController, while navigation is
                // handed to the main scheduler.
                emitScene(AddressBookScene.AddressPlaceLookup)
            }
            is AddressBookEvent.AddressNameEntered,
            is AddressBookEvent.WaypointSelected,
            -> {
                Predicates.alwaysTrue(this)
                navigateToIfAvailable("SavedAddressEdit")
                emitScene(AddressBookScene.EditSavedAddress)
            }
        }
    }

    /**
     * The AddressBook scene only calls onAddressBookSelected. The edit and lookup scenes pop back
     * to the list route, keeping it, and then emit AddressBook. Any other scene pops one entry and
     * reports the new current destination. Without a NavController, these last cases do nothing.
     */
    fun handleAddressBookExit(event: AddressBookEvent.AddressBookSceneChanged) {
        if (event.scene == AddressBookScene.AddressBook) {
            onAddressBookSelected()
        } else {
            navControllerRef?.get()?.let { navController ->
                if (event.scene == AddressBookScene.EditSavedAddress ||
                    event.scene == AddressBookScene.AddressPlaceLookup) {
                    // Return to the list, keeping it on the back stack.
                    navController.popBackStack("AddressBookList", inclusive = false)
                    emitScene(AddressBookScene.AddressBook)
                } else {
                    navController.popBackStack()
                    navController.currentDestination?.let(::onNavDestination)
                }
            }
        }
    }

    fun setNavController(navController: NavController) {
        navControllerRef = WeakReference(navController)
    }

    fun onNavDestination(destination: NavDestination) {
    }

    private inline fun navigateToIfAvailable(route: String) {
        lifecycleOwner.main().scheduleImmediately { navControllerRef?.get()?.navigate(route) }
    }

    fun emitScene(scene: AddressBookScene) {
        sceneSubject.onNext(scene)
    }
}
