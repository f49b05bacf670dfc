/*
 * Every method runs under the store's lock, while content is a volatile snapshot that readers take
 * without the lock. put and remove rebuild that snapshot from the map under a fresh random id and
 * carry over its currentLocation. restore swaps in both the entries and the content exactly as
 * given.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.location.addressbook.AddressBookContent
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import java.util.UUID

/**
 * The address book's saved entries by id, in the order they were first stored. Each change gives
 * the content a new id; a restored content keeps its own.
 */
class AddressBookEntryStore {
    /**
     * Storing an id again replaces its entry but keeps the entry's first position.
     */
    private val entries = LinkedHashMap<String, AddressBookEntry>()

    @Volatile
    var content: AddressBookContent = AddressBookContent(UUID.randomUUID().toString(), emptyList())
        private set

    @Synchronized
    fun findById(id: String): AddressBookEntry? = entries[id]

    @Synchronized
    fun findByLocationReference(id: LocationReferenceId): AddressBookEntry? =
        entries.values.firstOrNull { id in it.locationReferenceIds }

    /**
     * Entries at the same place as [location], as BoundsCalculator's location key tells places
     * apart (5 decimal places).
     */
    @Synchronized
    fun findNear(location: LatLng2): List<AddressBookEntry> {
        val key = BoundsCalculator.INSTANCE.locationKey(location)
        return entries.values.filter { BoundsCalculator.INSTANCE.locationKey(it) == key }
    }

    @Synchronized
    fun put(entry: AddressBookEntry) {
        entries[entry.id] = entry
        // Publishes a new id even when the stored entry is unchanged, and remove does the same for
        // an unknown id.
        publish(UUID.randomUUID().toString())
    }

    @Synchronized
    fun remove(id: String) {
        entries.remove(id)
        publish(UUID.randomUUID().toString())
    }

    @Synchronized
    fun restore(restored: AddressBookContent) {
        entries.clear()
        // With duplicate ids the last one wins in the map, though content still lists them all.
        restored.entries.forEach { entries[it.id] = it }
        content = restored
    }

    private fun publish(contentId: String) {
        content = AddressBookContent(contentId, entries.values.toList(), content.currentLocation)
    }
}
