/*
 * Drives the form presenter against a real address book manager whose clock lambda always returns
 * the same value. The test counts how often the presenter fires onCreateRequest, which stands for
 * leaving the form. Typing an alias must not leave, saving must store the entry and leave, and
 * going back must leave too.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.util.time.DateTimeValue
import org.junit.Assert.assertEquals
import org.junit.Test

class SavedAddressFormPresenterTest {

    private val manager = AddressBookManager({ DateTimeValue(1_700_000_000_000) }, inlineSchedulers)
    private var leftForm = 0
    /**
     * Clock and defaults are null, and a delete request goes straight to the manager's
     * removeEntry.
     */
    private val form = SavedAddressFormPresenter(
        onCreateRequest = { leftForm++ },
        clock = null,
        defaults = null,
        onDeleteRequest = manager::removeEntry,
    )

    private val depot = Waypoint(
        EntityId.createLocal(), GeoPoint(53.35, -6.26), Address("IE", line1 = "1 Dock Rd", city = "Dublin"),
        GeocodeProvider.GPL, "place-1"
    )

    @Test
    fun theInventoryFormStaysOpenWhileEditingAndLeavesOnSaveOrBack() {
        form.setEditor(manager.createEditorFromWaypoint(depot))
        form.onUpdateAlias("Depot")
        assertEquals(0, leftForm)

        form.onSavePressed()
        assertEquals(1, leftForm)
        // The manager now holds exactly one entry, carrying the alias typed before saving.
        assertEquals(listOf("Depot"), manager.getContent().entries.map { it.alias })

        form.setEditor(manager.createEditorFromWaypoint(depot))
        // Backing out of a second edit also leaves, raising the count to 2.
        form.onBackPressed()
        assertEquals(2, leftForm)
    }
}
