/*
 * Walks one saved place through the address book's create, edit and delete, checking the stored
 * entries and the change event each step emits. The clock is fixed and the schedulers run inline.
 * The assertions rely on each event being in the list as soon as the call that caused it returns.
 */
package com.garnofen.drive.mpp.location.addressbook

import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.badoo.reaktive.observable.subscribe
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AddressBookManagerTest {

    private val manager = AddressBookManager({ DateTimeValue(1_700_000_000_000) }, inlineSchedulers)
    private val events = mutableListOf<AddressBookEvent>()

    init {
        // Subscribes before any test step runs, so the list holds every event of the test, in
        // order.
        manager.observeChanges().subscribe { events += it }
    }

    private val depot = Waypoint(
        EntityId.createLocal(), GeoPoint(53.35, -6.26), Address("IE", line1 = "1 Dock Rd", city = "Dublin"),
        GeocodeProvider.GPL, "place-1"
    )

    @Test
    fun aSavedPlaceIsAddedOnceThenEditedInPlaceAndRemoved() {
        val editor = manager.createEditorFromWaypoint(depot)
        // Completing with the unchanged entry saves it, and its alias defaults to the address's
        // first line.
        editor.complete(editor.entry)

        val saved = manager.getContent().entries.single()
        assertEquals("1 Dock Rd", saved.alias)
        assertTrue(events.single() is AddressBookEvent.CreateSavedAddress)

        // The same place again opens the saved entry rather than a second one.
        val again = manager.createEditorFromWaypoint(depot.copy(id = EntityId.createLocal()))
        assertEquals(saved.id, again.entryId)
        again.complete(saved.copy(alias = "Depot", notes = "Gate code 1234"))

        // The update event carries the entry as it was before the edit.
        val update = events.last() as AddressBookEvent.UpdateSavedAddress
        assertEquals("1 Dock Rd", update.originalAddressBookEntry.alias)
        assertEquals(listOf("Depot"), manager.getContent().entries.map { it.alias })
        assertEquals(saved.id, manager.findEntry(depot.locationReference)!!.id)

        manager.removeEntry(saved.id)

        assertTrue(events.last() is AddressBookEvent.DeletedSavedAddress)
        assertTrue(manager.getContent().entries.isEmpty())
    }
}
