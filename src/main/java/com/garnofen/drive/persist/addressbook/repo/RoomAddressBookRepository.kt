/*
 * Keeps address book entries in a saved-address store by converting between domain entries and
 * records that hold the location, the reference waypoints and the time bounds as JSON or formatted
 * strings. toEntry and toRecord are the two directions of that mapping, and every read or write
 * goes through one of them. Store calls are wrapped in Reaktive singles and completables, so
 * nothing reaches the store until the returned value is subscribed. The last refresh time is read
 * from key-value settings on first request and then kept in an atomic reference for later calls.
 */
package com.garnofen.drive.persist.addressbook.repo

import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import com.garnofen.drive.mpp.util.time.DateTimeValue
import app.core.SavedAddressStore
import app.core.AddressBookEntryRoomEntity
import core.AddressBookRepository
import core.JsonDecoder
import core.JsonEncoder
import app.core.KeyValueStorage as SettingsStore
import app.core.TimeConstraint
import com.garnofen.drive.mpp.util.time.Solstice as TimeFormatter
import app.core.Timestamp
import com.badoo.reaktive.completable.completableFromFunction as completable
import com.badoo.reaktive.single.single
import core.decode
import core.encode
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.builtins.ListSerializer

class RoomAddressBookRepository(
    private val dao: SavedAddressStore,
    private val encoder: JsonEncoder,
    private val decoder: JsonDecoder,
    private val settings: SettingsStore,
) : AddressBookRepository {

    private val locationConverter: LocationJsonConverter = LocationJsonConverter()
    /**
     * Null means not yet loaded; once set, later getLastRefreshAt calls skip the settings read.
     */
    private val cachedLastRefresh = AtomicReference<Timestamp?>(null)

    /**
     * Decodes the stored JSON location and the optional waypoint list back into waypoints and
     * parses both stored times; a null time string gives a null bound for TimeConstraint.of.
     */
    private fun AddressBookEntryRoomEntity.toEntry(): AddressBookEntry {
        val locationJson = decoder.decode(
            serializer = LocationJson.serializer(),
            source = this.locationJson,
        )
        // A null column leaves this null, and the constructor call below turns it into an empty
        // list.
        val referenceWaypoints =
            this.referenceWaypoints?.let { serialized ->
                // An unreadable list falls back to no reference waypoints
                val waypoints = runCatching<List<LocationJson>> {
                    decoder.decode(
                        serializer = ListSerializer(LocationJson.serializer()),
                        source = serialized,
                    )
                }.getOrNull()
                    ?: emptyList()
                waypoints.map { locationConverter.toWaypoint(it) }
            }

        return AddressBookEntry(
            id = id,
            alias = alias,
            waypoint = locationConverter.toWaypoint(locationJson),
            timeConstraint = TimeConstraint.of(
                timeCommitEarly?.let { TimeFormatter.parse(it) },
                timeCommitLate?.let { TimeFormatter.parse(it) },
            ),
            phoneNumber = phoneNumber,
            contactName = contactName,
            notes = notes,
            referenceWaypoints = referenceWaypoints ?: emptyList(),
        )
    }

    /**
     * Inverse of toEntry: reference waypoints are always encoded, even an empty list, while absent
     * time bounds stay null columns.
     */
    private fun AddressBookEntry.toRecord() =
        AddressBookEntryRoomEntity(
            id = this.id,
            alias = alias,
            locationJson = encoder.encode(
                serializer = LocationJson.serializer(),
                source = locationConverter.toLocationJson(waypoint),
            ),
            timeCommitEarly =
                timeConstraint.earliestTime?.let { TimeFormatter.convertLocalTimeToString(it) },
            timeCommitLate =
                timeConstraint.latestTime?.let { TimeFormatter.convertLocalTimeToString(it) },
            phoneNumber = phoneNumber,
            contactName = contactName,
            notes = notes,
            referenceWaypoints = encoder.encode(
                serializer = ListSerializer(LocationJson.serializer()),
                source = referenceWaypoints.map { locationConverter.toLocationJson(it) },
            ),
        )

    override fun deleteSavedAddress(id: String) = completable {
        // Only the id matters for deletion
        dao.delete(
            AddressBookEntryRoomEntity(
                id = id,
                alias = "NotUsed",
                locationJson = "NotUsed",
            ),
        )
    }

    /**
     * The store is read, and each record mapped, only when the single is subscribed.
     */
    override fun getAll() =
        single { emitter ->
            emitter.onSuccess(dao.getAll().map { it.toEntry() })
        }

    override fun replaceAll(entries: Collection<AddressBookEntry>) = completable {
        // Deleting before inserting means entries missing from the new collection do not survive,
        // and an empty collection leaves the store empty.
        dao.deleteAll()
        dao.insert(*entries.map { it.toRecord() }.toTypedArray())
    }

    override fun getLastRefreshAt(): Timestamp {
        var timestamp = cachedLastRefresh.get()
        if (timestamp == null) {
            // A missing key gives null, which falls back to the epoch, so a store with no recorded
            // refresh reports the epoch.
            val encoded = settings.getLong(ADDRESS_BOOK_LAST_REFRESH_AT_KEY)
            timestamp =
                encoded
                    ?.let { DateTimeValue.ofMillis(it) }
                    ?: DateTimeValue.epoch()
            // The fallback is cached as well, so after the first call the settings are no longer
            // consulted.
            cachedLastRefresh.set(timestamp)
        }
        return timestamp
    }

    override fun storeSavedAddress(entry: AddressBookEntry) =
        completable { dao.insert(entry.toRecord()) }

    companion object {
        private const val ADDRESS_BOOK_LAST_REFRESH_AT_KEY = "ADDRESS_BOOK_LAST_REFRESH_AT"
    }
}
