/*
 * Serves as the session's place lookup source by handing out its manager and its text lookup. The
 * internal constructor keeps construction within this module. cancel tears down the interactor
 * first, then the uploader, then the manager.
 */
package app.core

import com.garnofen.drive.mpp.location.addressbook.AddressBookManager
import com.garnofen.drive.mpp.location.addressbook.component.AddressBookInteractor

/**
 * The address book of one main session (RouteFactoryHolder builds it): its manager, the text
 * lookup over its content, and the interactor that keeps it loaded, cached and uploaded (its
 * content source: a refresh asks it for a new download); cancel() stops them.
 */
class AddressBookProvider internal constructor(
    val clock: () -> Timestamp,
    val addressBookManager: AddressBookManager,
    val lookupSource: AddressBookLookup,
    internal val contentSource: AddressBookInteractor,
    private val uploader: Cancellable,
) : PlaceLookupSource, Cancellable {

    override fun addressBookManager(): AddressBookManager = addressBookManager

    override fun addressBookLookup(): AddressBookLookup = lookupSource

    override fun cancel() {
        contentSource.cancel()
        uploader.cancel()
        addressBookManager.cancel()
    }
}
