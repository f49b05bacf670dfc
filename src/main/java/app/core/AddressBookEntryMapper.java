/*
 * Builds an AddressSummary from an address book entry and a geocoded flag that the caller
 * supplies. It keeps no state, so the shared INSTANCE serves every caller.
 */
package app.core;

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry;

public final class AddressBookEntryMapper {

    public static final AddressBookEntryMapper INSTANCE = new AddressBookEntryMapper();

    public final AddressSummary toAddressSummary(AddressBookEntry entry, boolean isGeocoded) {
        // The arguments follow AddressSummary's constructor order: id, geocoded flag, display
        // address, time constraint, phone, contact name, notes.
        return new AddressSummary(
            entry.getId(),
            isGeocoded,
            entry.getDisplayAddress(),
            entry.getTimeConstraint(),
            entry.getPhoneNumber(),
            entry.getContactName(),
            entry.getNotes()
        );
    }
}
