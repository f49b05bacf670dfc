/*
 * Declares one stream going out and one call per field edit or button coming in.
 */
package app.core

import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The saved address page's presenter: it streams the entry being edited (empty until one is
 * loaded) and takes the driver's edits and actions.
 */
interface SavedAddressPagePresenterInterface {
    fun listenToSavedAddress(): CommonObservable<OptionalValue<SavedAddressViewState>>

    fun onUpdateAlias(alias: String)

    fun updateAddressLine1(line1: String)

    fun updateAddressLine2(line2: String)

    fun updatePostcode(postcode: String)

    fun onUpdatePhone(phoneNumber: String)

    fun onUpdateContactName(contactName: String)

    fun onEditNotes(notes: String)

    fun onLocationChanged(point: GeoPoint)

    fun onTimeCommitChanged(timeCommit: TimeConstraint)

    /**
     * Takes the reference location to detach from the entry.
     */
    fun onUnlinkReference(reference: ReferenceLocation)

    fun onDeletePressed()

    fun onSavePressed()

    fun onBackPressed()
}
