package app.core;

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry;

public final class AddressBookEntryMapper {

    public static final AddressBookEntryMapper INSTANCE = new AddressBookEntryMapper();

    /**
     * isGeocoded comes from the caller, not the entry. The other values are passed in the
     * constructor's argument order.
     */
    public final AddressBookEntry2 toAddressSummary(AddressBookEntry entry, boolean isGeocoded) {
        return new AddressBookEntry2(
            entry.getEntryId(),
            isGeocoded,
            entry.getDisplayAddress(),
            entry.getTimeConstraint(),
            entry.getPhoneNumber(),
            entry.getContactName(),
            entry.getNotes()
        );
    }
}
