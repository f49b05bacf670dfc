/*
 * Drives an address-book entry edit screen. startEdit loads an editor's entry into a TextState
 * held in a state subject, each set method replaces that state with an updated and revalidated
 * copy, and commitEdit turns the state back into an entry and hands it to the editor. The state is
 * empty before startEdit and after reset, and while it is empty the setters do nothing.
 * commitEdit, reset and submit all end by calling onFinished; submit first passes the id out
 * through onSubmit and then resets. observeState exposes the same state on the main thread.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntryEditor
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.util.log.Axe

class AddressEditPresenter(
    private val onFinished: () -> Unit,
    private val validator: AddressValidator,
    private val resources: StringResources,
    private val onSubmit: (String) -> Unit
) : Cancellable {

    private val state: StateSubject<OptionalValue<TextState>> = createStateSubject(OptionalValue.empty())

    /**
     * Written by startEdit and read by commitEdit; volatile so a commit on another thread sees the
     * latest editor.
     */
    @Volatile
    private var activeEntry: AddressBookEntryEditor? = null

    fun observeState(): CommonObservable<OptionalValue<TextState>> = state.observeOnMain()

    // Every edit first marks the state as savable, then applies the changed fields.
    fun setLocation(point: GeoPoint) {
        state.value.data?.let {
            state.onNext(OptionalValue.of(it.copy(canSave = true).copy(location = point, locationChanged = true)))
        }
    }

    fun setPostalCode(postalCode: String) {
        // The error is computed even when no edit is active, but it is only stored when the state
        // holds data.
        val validationError = validateStreet(postalCode)
        state.value.data?.let {
            val updated = it.copy(canSave = true).copy(postcode = postalCode, postcodeError = validationError)
            state.onNext(OptionalValue.of(updated))
        }
    }

    fun setRegion(region: String) {
        state.value.data?.let {
            state.onNext(OptionalValue.of(it.copy(canSave = true).copy(region = region)))
        }
    }

    fun setStreet(street: String) {
        state.value.data?.let {
            state.onNext(OptionalValue.of(it.copy(canSave = true).copy(street = street)))
        }
    }

    /**
     * Gives an error only for a non-null, non-blank value that the validator answers false for, so
     * null or blank input never errors and an empty postcode is accepted.
     */
    fun validateStreet(street: String?): FieldError? {
        val isValid = validator.validate(street)
        return if (street != null && !street.isBlank() && isValid == false) {
            FieldError.fromMessage(resources.postcodeInvalid())
        } else {
            null
        }
    }

    fun setCity(city: String) {
        state.value.data?.let {
            state.onNext(OptionalValue.of(it.copy(canSave = true).copy(city = city)))
        }
    }

    fun setCategory(category: Location2?) {
        state.value.data?.let {
            state.onNext(OptionalValue.of(it.copy(canSave = true).copy(category = category)))
        }
    }

    fun setComment(comment: String) {
        // A comment is rejected when it is blank or spans lines, so "Gate\nB" errors; the text is
        // still stored next to the error so the field keeps what was typed.
        val error = if (comment.isBlank() || comment.contains("\n")) {
            FieldError.fromMessage(resources.commentInvalid())
        } else {
            null
        }
        state.value.data?.let {
            state.onNext(OptionalValue.of(it.copy(canSave = true).copy(comment = comment, commentError = error)))
        }
    }

    fun setPhone(phoneNumber: String) {
        state.value.data?.let {
            state.onNext(OptionalValue.of(it.copy(canSave = true).copy(phoneNumber = phoneNumber)))
        }
    }

    fun setNotes(notes: String) {
        // Same rule as comments: blank or multi-line notes get an error but are still stored.
        val error = if (notes.isBlank() || notes.contains("\n")) {
            FieldError.fromMessage(resources.notesInvalid())
        } else {
            null
        }
        state.value.data?.let {
            state.onNext(OptionalValue.of(it.copy(canSave = true).copy(notes = notes, notesError = error)))
        }
    }

    override fun cancel() {
        state.onComplete()
    }

    fun startEdit(editor: AddressBookEntryEditor) {
        activeEntry = editor
        // Replaces any earlier state without checking for unsaved changes.
        state.onNext(OptionalValue.of(fromEntry(editor.entry, editor.isNew)))
    }

    /**
     * Removing an id that is not present still marks the state savable.
     */
    fun removeStop(stopId: LocationReferenceId) {
        state.value.data?.let { ts ->
            val edited = ts.copy(canSave = true)
            val filtered = edited.locationReferences.filter { it.externalId != stopId }
            state.onNext(OptionalValue.of(edited.copy(locationReferences = filtered)))
        }
    }

    fun commitEdit() {
        val editor = activeEntry
        val ts = state.value.data
        // Completing is skipped when the state is empty or belongs to a different entry than the
        // active editor; onFinished runs either way.
        if (ts != null && editor != null && editor.entryId == ts.entryId) {
            editor.complete(toEntry(editor.entry, ts))
        } else {
            Axe.logMessage("SAFP-SaE-noMatch")
        }
        onFinished()
    }

    fun submit(externalAddressId: String) {
        onSubmit(externalAddressId)
        reset()
    }

    fun reset() {
        state.onNext(OptionalValue.empty())
        onFinished()
    }

    fun fromEntry(entry: AddressBookEntry, isNew: Boolean): TextState {
        val waypoint = entry.waypoint
        val address = waypoint.address
        val known = address?.postcode ?: ""
        // References without an address are dropped, so they never appear in the edit state.
        val referenceWaypoints = entry.referenceWaypoints.mapNotNull { ref ->
            ref.address?.shortAddress?.toReference(ref.locationReference)
        }
        // New entries start with canSave false, so the save action stays off until the first
        // setter runs, while existing entries can be saved at once. A missing postcode becomes ""
        // and validateStreet("") gives no error.
        return TextState(
            isNew = isNew,
            canSave = !isNew,
            entryId = entry.id,
            notes = entry.notes,
            notesError = null,
            comment = waypoint.displayAddress.orEmpty(),
            commentError = null,
            city = waypoint.shortAddress.orEmpty(),
            postcode = known,
            postcodeError = validateStreet(known),
            category = entry.category,
            street = entry.street.orEmpty(),
            phoneNumber = entry.phoneNumber.orEmpty(),
            region = entry.region.orEmpty(),
            location = waypoint.location,
            locationChanged = false,
            locationReferences = referenceWaypoints
        )
    }

    fun toEntry(entry: AddressBookEntry, ts: TextState): AddressBookEntry {
        // Blank optional text fields are saved as null rather than as empty strings.
        val street = ts.street.isBlank().let { if (it) null else ts.street }
        val phoneNumber = ts.phoneNumber.isBlank().let { if (it) null else ts.phoneNumber }
        val region = ts.region.isBlank().let { if (it) null else ts.region }
        val waypoint = entry.waypoint
        val postalAddress = waypoint.requireAddress()
        val shortAddress = postalAddress.shortAddress
        // The address counts as changed when comment, city or postcode differ from the stored
        // short address's line1, line2 or postcode.
        val hasAddressChange = !(shortAddress.line1 == ts.comment && shortAddress.line2 == ts.city && shortAddress.postcode == ts.postcode)
        // A changed location or address yields a new waypoint with a fresh local id. For example,
        // editing only the postcode copies the address with the new line1, line2 and postcode but
        // keeps the old point and geocode provider, while moving the pin switches the provider to
        // MANUAL and uses ts.location.
        val updatedWaypoint = if (ts.locationChanged || hasAddressChange) {
            val hasLocationChange = ts.locationChanged
            val locationSource = if (hasLocationChange) GeocodeProvider.MANUAL else waypoint.geocodeProvider
            val point = if (hasLocationChange) ts.location else waypoint.location
            val resolvedAddress = if (hasAddressChange) {
                postalAddress.copy(
                    line1 = ts.comment,
                    line2 = ts.city,
                    postcode = ts.postcode
                )
            } else {
                waypoint.address
            }
            Waypoint(EntityId.createLocal(), point, resolvedAddress, locationSource, waypoint.externalId)
        } else {
            waypoint
        }
        val selectedIds = ts.locationReferences.map { it.externalId }.toSet()
        // Only reference waypoints whose locationReference matches an external id still in the
        // state survive, which is where removeStop takes effect.
        val filteredWaypoints = entry.referenceWaypoints.filter { it.locationReference in selectedIds }
        // This branch applies only when every reference was removed from an entry that had some.
        val finalWaypoint = if (ts.locationReferences.isEmpty() && entry.referenceWaypoints.isNotEmpty()) {
            val hasVisitedReference = entry.referenceWaypoints.any { it.locationReference == updatedWaypoint.locationReference }
            // A waypoint still shared with a removed reference gets its own external id.
            if (hasVisitedReference) {
                updatedWaypoint.copy(
                    geocodeProvider = GeocodeProvider.MANUAL,
                    externalId = updatedWaypoint.externalId + "_" + updatedWaypoint.hashCode()
                )
            } else {
                updatedWaypoint
            }
        } else {
            updatedWaypoint
        }
        return entry.copy(
            notes = ts.notes,
            waypoint = finalWaypoint,
            category = ts.category,
            street = street,
            phoneNumber = phoneNumber,
            region = region,
            referenceWaypoints = filteredWaypoints
        )
    }
}
