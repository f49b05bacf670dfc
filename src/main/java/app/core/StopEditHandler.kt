/*
 * A single interface the edit page calls for each field change, for reading the editor's two
 * flags, for clearing its state and for opening the edit scene.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * The edits a stop edit page hands on to the stop being edited, and its way back out of the edit
 * scene (EditStopPresenter).
 */
interface StopEditHandler {
    /**
     * Returns the editor's two on/off flags.
     */
    fun getStateHolderValue(): StopEditorFlags

    fun updateAddress(addr: Duration2)

    fun updatePhoneNumber(phone: String)

    fun updateContactName(name: String)

    fun updateNotes(notes: String)

    fun updateStartTime(startTime: LocalTime)

    fun updateEndTime(endTime: LocalTime)

    fun updateServiceType(serviceType: ServiceType)

    fun clearState()

    fun openEditStopScene()
}
