/*
 * Wires one address book from the given clock, schedulers, clients and cache repository. The
 * manager holds the entries and the lookup reads them. The downloader fills the book, converting
 * responses with the clock; the cache manager stores it, and the uploader sends changes. The
 * interactor ties all of these together.
 */
package app.core

import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter
import com.garnofen.drive.mpp.location.addressbook.AddressBookDownloader
import com.garnofen.drive.mpp.location.addressbook.AddressBookEventUploader
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager
import com.garnofen.drive.mpp.location.addressbook.component.AddressBookInteractor
import com.garnofen.drive.mpp.location.addressbook.repo.AddressBookCacheManager
import core.AddressBookRepository

/**
 * Builds the address book of one main session (MainSessionRibBuilder): the manager that holds the
 * saved addresses, loaded from the session's cache or downloaded, with every change cached and
 * uploaded. The address finder, the inventory and the active manifests all read this one book.
 */
class RouteFactoryHolder(
    private val clock: () -> Timestamp,
    private val schedulers: SchedulerProvider,
    private val apiClient: ApiClient,
    private val repository: AddressBookRepository,
    private val downloadApi: AddressBookDownloadApi,
    private val updateApi: AddressBookUpdateApi,
    private val country: AppContext,
) {
    /**
     * Each call builds a fresh and separate book, so callers have to share one result rather than
     * call this twice.
     */
    fun create(): AddressBookProvider {
        val manager = AddressBookManager(clock, schedulers)
        val lookup = AddressBookLookup(manager)
        val uploader = AddressBookEventUploader(updateApi, apiClient)
        // The interactor gets the uploader itself and also a callback that cancels it. The country
        // is read each time the downloader runs, not once here.
        val interactor = AddressBookInteractor(
            { uploader.cancel() },
            schedulers,
            AddressBookDownloader({ country.country() }, schedulers, apiClient, downloadApi,
                AddressBookResponseConverter(LocationJsonConverter(), clock)),
            uploader,
            manager,
            lookup,
            AddressBookCacheManager(clock, schedulers, repository),
        )
        return AddressBookProvider(clock, manager, lookup, interactor, uploader)
    }
}
