/*
 * addSubscription hands subscriptions to this component, and cancel disposes them all together.
 * stopSource hands out the address book manager itself as the source of the route's saved stops.
 */
package app.core

import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.Disposable
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager

/**
 * The active manifest's address book: its entries, the saved-address form and the address book
 * scene, with the subscriptions that live as long as the component.
 */
class AddressBookRibComponent(
    val presenter: AddressBookManager,
    val formPresenter: AddressBookSavedAddressFormPresenter,
    val scenePresenter: AddressBookPresenter,
) : Cancellable {
    private val subscriptions = CompositeDisposable()

    fun addSubscription(subscription: Disposable) {
        subscriptions.add(subscription)
    }

    /** Saved addresses for the route's stops, found in this address book. */
    fun stopSource(): StopSource = presenter

    /**
     * Disposes only the subscriptions; the presenters themselves are not cancelled here.
     */
    override fun cancel() {
        subscriptions.dispose()
    }
}
