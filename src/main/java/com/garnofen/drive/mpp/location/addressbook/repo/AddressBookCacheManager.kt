/*
 * Keeps a count of saved addresses beside the address book store and uses it to decide when the
 * store needs a full refresh. A background read at construction seeds the count, and each mapped
 * getAllSavedAddresses result sets it again. Create and delete events adjust it atomically before
 * their store writes run on the io scheduler. isRefreshNeeded combines the count with the store's
 * last refresh time.
 */
package com.garnofen.drive.mpp.location.addressbook.repo

import com.badoo.reaktive.completable.observeOn
import com.badoo.reaktive.completable.subscribeOn
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.location.addressbook.AddressBookContent
import com.garnofen.drive.mpp.location.addressbook.AddressBookEvent
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import core.AddressBookRepository as AddressBookStore
import app.core.Duration
import app.core.Analytics as Event
import app.core.EventTracker
import app.core.SchedulerProvider
import app.core.Timestamp
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class AddressBookCacheManager(
    private val timeSource: () -> Timestamp,
    private val schedulers: SchedulerProvider,
    private val store: AddressBookStore
) {

    /**
     * 3 × 86,400 × 1,000 = 259,200,000, three days counted in milliseconds; a last refresh older
     * than this forces a refresh.
     */
    private val maxAge = Duration(3L * 86400 * 1000)

    // Number of cached entries; sizeUpdater finds this field by its name.
    @Volatile private var e: Int = 0
    companion object {
        private val sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(AddressBookCacheManager::class.java, "e")
    }

    init {
        // Errors are ignored, so if this read fails the count stays 0 and isRefreshNeeded reports
        // true.
        store.getAll()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .subscribeIgnoringErrors("AdBkCM-inGA") {
                e = it.size
            }
    }

    private fun create(event: AddressBookEvent.CreateSavedAddress) {
        // Counted before the write is subscribed, so isRefreshNeeded sees the new size at once.
        sizeUpdater.incrementAndGet(this)
        store.storeSavedAddress(event.addressBookEntry)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
            .subscribeIgnoringErrors("AdBkCaMa-" + "create")
    }

    private fun delete(event: AddressBookEvent.DeletedSavedAddress) {
        sizeUpdater.decrementAndGet(this)
        store.deleteSavedAddress(event.addressBookEntryId)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
            .subscribeIgnoringErrors("AdBkCaMa-" + "delete")
    }

    /**
     * Each subscription reads the store again, records its size on the main scheduler and wraps
     * the entries with a fresh local id.
     */
    fun getAllSavedAddresses(): Single<AddressBookContent> =
        store.getAll()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .map {
                e = it.size
                AddressBookContent(contentId = EntityId.generateLocalId(), entries = it, currentLocation = timeSource())
            }

    /**
     * Only create and delete change the count; update overwrites an entry through the same store
     * call as create.
     */
    fun dispatch(event: AddressBookEvent) {
        when (event) {
            is AddressBookEvent.CreateSavedAddress -> create(event)
            is AddressBookEvent.UpdateSavedAddress -> update(event)
            is AddressBookEvent.DeletedSavedAddress -> delete(event)
        }
    }

    /**
     * Under 20 entries always asks for a refresh. Otherwise the age since the last refresh
     * decides: one day gives false and four days gives true. A negative age, where the last
     * refresh lies after now, also gives true.
     */
    fun isRefreshNeeded(): Boolean {
        if (e < 20) return true
        val currentTime = timeSource()
        val lastUpdatedTime = store.getLastRefreshAt()
        val age = Duration.between(lastUpdatedTime, currentTime)
        return (!age.isNegative && age <= maxAge).not()
    }

    fun refresh(content: AddressBookContent) {
        EventTracker.INSTANCE.logAuto(
            "ADDRESS_BOOK_CACHE_REFRESH",
            Event.fromPairs(
                "size" to content.entries.size
            )
        )
        store.replaceAll(content.entries)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
            .subscribeIgnoringErrors("AdBkIn-hUABC-abRreA")
    }

    private fun update(event: AddressBookEvent.UpdateSavedAddress) {
        store.storeSavedAddress(event.addressBookEntry)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
            .subscribeIgnoringErrors("AdBkCaMa-" + "update_a")
    }
}
