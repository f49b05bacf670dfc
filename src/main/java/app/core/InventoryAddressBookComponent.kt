/*
 * Holds the presenters and navigation host of the address book scenes and collects the Reaktive
 * subscriptions that builders add, so that one cancel call ends them all.
 */
package app.core

import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.Disposable
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager
import com.garnofen.drive.mpp.location.addressbook.presenter.InventoryAddressBookScenePresenter
import com.garnofen.drive.mpp.location.addressbook.presenter.SavedAddressLookupScenePresenter

/**
 * The inventory's address book scenes as InventoryAddressBookRibBuilder wires them: the address
 * book, its saved address form and its address lookup, with the subscriptions that feed them.
 * Cancelling it disposes those subscriptions and releases the presenters.
 */
class InventoryAddressBookComponent(
    val addressBookManager: AddressBookManager,
    val addressFormPresenter: SavedAddressFormPresenter,
    val addressBookPresenter: InventoryAddressBookScenePresenter,
    val addressLookupPresenter: SavedAddressLookupScenePresenter,
    private val navigationHost: NavigationHost,
) : Cancellable {
    /** The scenes' navigation host, whose platform router the inventory page hands its nav controller. */
    fun navigation(): NavigationHost = navigationHost

    /**
     * Holds every disposable given to addDisposable until cancel disposes them together.
     */
    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun cancel() {
        // Subscriptions are disposed first so that no update reaches a presenter after it is
        // released; then the lookup presenter is cancelled and the book presenter disposed.
        disposables.dispose()
        addressLookupPresenter.cancel()
        addressBookPresenter.dispose()
    }
}
