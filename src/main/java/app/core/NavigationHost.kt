package app.core

import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookScene
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import core.AddressBookSceneRouter

/**
 * The inventory address book's scenes as its presenters reach them: every event goes to the
 * platform's scene router, which changes the scene and hands the event on to sceneRequests.
 */
class NavigationHost(private val sceneRouter: AddressBookSceneRouter) : Router {
    val sceneRequests: CommonObservable<AddressBookEvent>
        get() = sceneRouter.sceneRequests()

    fun navigate(event: AddressBookEvent) {
        sceneRouter.handleEvent(event)
    }

    override fun dispatch(event: AddressBookEvent) = navigate(event)

    override fun bindPresenter(presenter: AddressBookEvent) = navigate(presenter)

    override fun getObservable(): CommonObservable<*> = sceneRequests

    /** Back from any scene is back to the address book list. */
    override fun goBack() = navigate(AddressBookEvent.AddressBookSceneChanged(AddressBookScene.AddressBook))
}
