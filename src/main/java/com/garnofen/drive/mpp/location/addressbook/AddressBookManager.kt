/*
 * Keeps the in-memory address book and announces each change on two streams. changeSubject carries
 * create, update and delete events, and contentSubject carries the full content after each change.
 * saveEntry and removeEntry change the store, stamp the event with the Timestamp from
 * locationProvider and emit it. restoreContent swaps in a whole snapshot and emits only content.
 * Editors from the create methods are bound so their result is saved through saveEntry on the
 * computation scheduler, and cancel disposes those bindings.
 */
package com.garnofen.drive.mpp.location.addressbook

import com.badoo.reaktive.maybe.subscribeOn
import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeLoggingErrors
import app.core.AddressBookEntryStore
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.ContentSubjectFactory
import app.core.LatLng2
import app.core.SchedulerProvider
import app.core.StopSource
import app.core.SubjectFactory
import app.core.Timestamp
import java.util.UUID

class AddressBookManager(
    private val locationProvider: () -> Timestamp,
    private val scheduler: SchedulerProvider
) : Cancellable, StopSource {

    private val entryStore = AddressBookEntryStore()
    private val changeSubject = SubjectFactory.create<AddressBookEvent>()
    private val contentSubject =
        ContentSubjectFactory.create<AddressBookContent>(bufferSize = 1)
    private val disposables = CompositeDisposable()

    /**
     * Emits the starting content so observers have a value before the first change.
     */
    init {
        contentSubject.onNext(getContent())
    }

    override fun findEntry(id: LocationReferenceId): AddressBookEntry? = entryStore.findByLocationReference(id)
    override fun findEntries(location: LatLng2): List<AddressBookEntry> = entryStore.findNear(location)

    operator fun get(entryId: String): AddressBookEntry? = entryStore.findById(entryId)

    fun getContent(): AddressBookContent = entryStore.content

    fun observeContent(): CommonObservable<AddressBookContent> =
        CommonObservable(contentSubject)

    fun observeChanges(): CommonObservable<AddressBookEvent> =
        CommonObservable(changeSubject)

    override fun cancel() {
        disposables.dispose()
    }

    fun restoreContent(content: AddressBookContent) {
        // Emits no change event, so only content observers learn of a restore.
        entryStore.restore(content)
        contentSubject.onNext(getContent())
    }

    fun saveEntry(entry: AddressBookEntry) {
        // Looked up before put, so an update event can carry the entry as it was before this save.
        val originalEntry = entryStore.findById(entry.id)
        entryStore.put(entry)
        val changeEvent = when (originalEntry) {
            null -> {
                AddressBookEvent.CreateSavedAddress(
                    eventId = UUID.randomUUID().toString(),
                    addressBookEntry = entry,
                    eventAt = locationProvider()
                )
            }

            else -> {
                AddressBookEvent.UpdateSavedAddress(
                    eventId = UUID.randomUUID().toString(),
                    addressBookEntry = entry,
                    originalAddressBookEntry = originalEntry,
                    eventAt = locationProvider()
                )
            }
        }

        changeSubject.onNext(changeEvent)
        contentSubject.onNext(getContent())
    }

    fun removeEntry(entryId: String) {
        // Emitted whether or not entryId is stored, and before the store removes the entry.
        val event = AddressBookEvent.DeletedSavedAddress(
            eventId = UUID.randomUUID().toString(),
            addressBookEntryId = entryId,
            eventAt = locationProvider()
        )
        changeSubject.onNext(event)

        entryStore.remove(entryId)
        contentSubject.onNext(getContent())
    }

    fun createEditorFromWaypoint(waypoint: Waypoint): AddressBookEntryEditor {
        require(waypoint.address != null) { "AddressBook-createFromWaypoint-requireAddress" }
        // If an entry already uses this location reference, the editor edits that entry and its
        // own waypoint instead of the one passed in.
        val existingEntry = entryStore.findByLocationReference(waypoint.locationReference)
        return when (existingEntry) {
            null -> {
                val editor = AddressBookEntryEditor.createNew(waypoint)
                bindEditor(editor)
                editor
            }

            else -> createEditor(existingEntry)
        }
    }

    fun createEditor(entry: AddressBookEntry): AddressBookEntryEditor {
        val editor = AddressBookEntryEditor.editExisting(entry)
        bindEditor(editor)
        return editor
    }

    /**
     * Subscriptions join disposables, so results from editors bound before cancel are not saved
     * once cancel has run.
     */
    private fun bindEditor(editor: AddressBookEntryEditor) {
        disposables.add(
            editor.result.subscribeOn(scheduler.computation())
                .subscribeLoggingErrors(name = "AdBoMa-ABEE-OR") { saveEntry(it) }
        )
    }

}
