package app.core

/**
 * The inventory management scenes are the driver's address book (the drawer's address book item
 * opens ScreenState.InventoryManagement): their component is the address book's.
 */
typealias InventoryManagementComponent = InventoryAddressBookComponent
