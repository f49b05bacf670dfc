/*
 * Opens the stop of a one-stop route in the edit stop presenter, applies each kind of edit, and
 * checks that every edit lands on the route's own stop. The presenter works on the
 * ManifestStopEditor it is given and reports page changes through the lambda that fills scenes.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.editstop

import app.core.AndroidTimeFactory
import app.core.Duration
import app.core.ManifestStopEditor
import app.core.TimeConstraint
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.util.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test

class EditStopTest {

    private val time = AndroidTimeFactory()
    private val route = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)
    /**
     * addStopFromAutocomplete returns the stop it adds, and the editor is later made for that
     * stop.
     */
    private val stop = WaypointToStopBuilder(route).addStopFromAutocomplete(placeAt("4 Quay St", 53.3), null)
    private val scenes = mutableListOf<ActiveManifestSceneRequest>()
    private val page = EditStopPresenter { scenes += it }

    @Test
    fun aDriversEditsOfAStopAreKeptOnTheRoutesStop() {
        // The route's stop list asks to edit a stop (ActiveManifestActions.editStop -> EditStop).
        page.startEditing(ManifestStopEditor.create(route, stop))

        page.updateContactDetails("+353 1 555 0101", "Ms Kelly", "Leave at the back door")
        page.updateServiceType(ServiceType.PICKUP)
        page.updateStartTime(LocalTime(9, 0, 0))
        page.updateEndTime(LocalTime(12, 30, 0))
        page.updateAddress(Duration(300_000)) // the dwell time

        // Read back from the route rather than the page, so the edits must have been written
        // through to the stop.
        val edited = route.getStopsCopy().single()
        assertEquals("+353 1 555 0101", edited.primaryConsignment.phoneNumber)
        assertEquals("Ms Kelly", edited.primaryConsignment.contactName)
        assertEquals("Leave at the back door", edited.primaryConsignment.notes)
        assertEquals(ServiceType.PICKUP, edited.serviceType)
        // The second bound keeps the first.
        assertEquals(TimeConstraint(LocalTime(9, 0, 0), LocalTime(12, 30, 0)), edited.timeConstraint)
        assertEquals(Duration(300_000), edited.primaryConsignment.serviceTime)
        // The page's current stop shows the same bounds as the route's stop.
        assertEquals(edited.timeConstraint, page.getCurrentStop()!!.timeConstraint)

        page.openEditStopScene()
        // Only opening the scene makes a request; none of the edits above added one.
        assertEquals(1, scenes.size)
    }
}
