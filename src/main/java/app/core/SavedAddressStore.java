/*
 * Declares the cache table's four operations; insert takes any number of entries, including none.
 */
package app.core;

import java.util.List;

/**
 * The saved_address table's operations, as the address book repository calls them.
 */
public interface SavedAddressStore {
  void deleteAll();

  void delete(AddressBookEntryRoomEntity entry);

  void insert(AddressBookEntryRoomEntity... entries);

  List<AddressBookEntryRoomEntity> getAll();
}
