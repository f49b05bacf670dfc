/*
 * Each field change replaces the draft with a changed copy and republishes the whole form state.
 * The editor keeps the original entry, so hasUnsavedChanges compares draft against original by
 * value: changing the alias from "Depot" to "Yard" and back to "Depot" reports no unsaved changes
 * again. Saving, deleting and going back all end in close, which clears both references, publishes
 * an empty state and navigates away. Calls that arrive while no editor is open change nothing.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntryEditor
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import java.util.concurrent.atomic.AtomicReference

/**
 * The saved address form of the address book: it edits a copy of the entry that [showEditor]
 * hands it, completes the editor with that copy on save (the address book then stores it), deletes
 * the entry through [onReload], and leaves the form through [navigateToActiveSceneAction].
 */
class AddressBookSavedAddressFormPresenter(
    private val navigateToActiveSceneAction: () -> Unit,
    private val onReload: (String) -> Unit,
) : SavedAddressPagePresenterInterface {

    /**
     * Editor and draft are set together by showEditor and cleared together by close; a null draft
     * turns every edit into a no-op.
     */
    private val editorRef = AtomicReference<AddressBookEntryEditor?>(null)
    private val draftRef = AtomicReference<AddressBookEntry?>(null)
    /**
     * Starts empty, so a subscriber sees no form until showEditor publishes one.
     */
    private val state = StateSubjectFactory.create(OptionalValue.empty<SavedAddressViewState>())

    /** Starts editing the editor's entry; a new entry counts as unsaved until it is saved. */
    fun showEditor(editor: AddressBookEntryEditor) {
        // The draft starts as the editor's own entry, so nothing counts as changed until some
        // field differs.
        editorRef.set(editor)
        draftRef.set(editor.entry)
        publish()
    }

    override fun listenToSavedAddress(): CommonObservable<OptionalValue<SavedAddressViewState>> = CommonObservable(state)

    override fun onUpdateAlias(alias: String) = edit { it.copy(alias = alias) }

    override fun updateAddressLine1(line1: String) = editAddress { it.copy(line1 = line1) }

    override fun updateAddressLine2(line2: String) = editAddress { it.copy(line2 = line2) }

    override fun updatePostcode(postcode: String) = editAddress { it.copy(postcode = postcode) }

    override fun onUpdatePhone(phoneNumber: String) = edit { it.copy(phoneNumber = phoneNumber) }

    override fun onUpdateContactName(contactName: String) = edit { it.copy(contactName = contactName) }

    override fun onEditNotes(notes: String) = edit { it.copy(notes = notes) }

    // A pin dropped by hand replaces the geocoded point and is recorded as a manual location.
    override fun onLocationChanged(point: GeoPoint) =
        edit { it.copy(waypoint = it.waypoint.copy(location = point, geocodeSource = GeocodeProvider.MANUAL)) }

    override fun onTimeCommitChanged(timeCommit: TimeConstraint) = edit { it.copy(timeConstraint = timeCommit) }

    /**
     * Drops every reference waypoint carrying that reference's id, duplicates included.
     */
    override fun onUnlinkReference(reference: ReferenceLocation) =
        edit { entry -> entry.copy(referenceWaypoints = entry.referenceWaypoints.filter { it.locationReference != reference.id }) }

    override fun onDeletePressed() {
        // With no editor open nothing is passed on, but the form still closes.
        editorRef.get()?.let { onReload(it.entryId) }
        close()
    }

    override fun onSavePressed() {
        val editor = editorRef.get()
        val draft = draftRef.get()
        // The editor is completed only when both editor and draft are present. The form closes
        // either way, and an unchanged draft is still handed back.
        if (editor != null && draft != null) {
            editor.complete(draft)
        }
        close()
    }

    override fun onBackPressed() = close()

    /**
     * Every edit republishes the full state, even when the change returns an equal entry.
     */
    private fun edit(change: (AddressBookEntry) -> AddressBookEntry) {
        val draft = draftRef.get() ?: return
        draftRef.set(change(draft))
        publish()
    }

    // An entry without an address (a pin only) has no lines to edit.
    private fun editAddress(change: (Address) -> Address) =
        edit { entry -> entry.waypoint.address?.let { entry.copy(waypoint = entry.waypoint.copy(address = change(it))) } ?: entry }

    /**
     * The state is emptied before navigating, so subscribers see the form closed before the active
     * scene is shown.
     */
    private fun close() {
        editorRef.set(null)
        draftRef.set(null)
        state.onNext(OptionalValue.empty())
        navigateToActiveSceneAction()
    }

    private fun publish() {
        // Publishes nothing once close has cleared the editor or the draft.
        val editor = editorRef.get() ?: return
        val entry = draftRef.get() ?: return
        val address = entry.waypoint.address
        // The postcode warning is always null here. Reference waypoints without an address are
        // left out of the list but stay in the draft.
        state.onNext(
            OptionalValue.of(
                SavedAddressViewState(
                    alias = entry.alias,
                    addressLine1 = address?.line1,
                    addressLine2 = address?.line2,
                    postcode = address?.postcode,
                    postcodeWarning = null,
                    timeCommit = entry.timeConstraint,
                    phoneNumber = entry.phoneNumber,
                    contactName = entry.contactName,
                    notes = entry.notes,
                    location = entry.waypoint.location,
                    referenceLocations = entry.referenceWaypoints.mapNotNull { waypoint ->
                        waypoint.address?.shortDisplay?.let { ReferenceLocation(waypoint.locationReference, it) }
                    },
                    isSaved = editor.existing,
                    hasUnsavedChanges = entry != editor.entry,
                )
            )
        )
    }
}
