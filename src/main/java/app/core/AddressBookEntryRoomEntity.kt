/*
 * Holds one address book entry with an alias and its location as a JSON string; the time commits,
 * phone, contact, notes and reference waypoints are optional and default to null.
 */
package app.core

data class AddressBookEntryRoomEntity(
    val id: String,
    val alias: String,
    val locationJson: String,
    val timeCommitEarly: String? = null,
    val timeCommitLate: String? = null,
    val phoneNumber: String? = null,
    val contactName: String? = null,
    val notes: String? = null,
    val referenceWaypoints: String? = null,
)
