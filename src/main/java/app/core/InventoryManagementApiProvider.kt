/*
 * Gives the address book's download and update APIs together with its API module.
 */
package app.core

/**
 * The address book APIs of the inventory screens.
 */
interface InventoryManagementApiProvider {
    val addressBookApi: AddressBookDownloadApi

    val inventoryApi: AddressBookUpdateApi

    val addressBookApiModule: AddressBookApiModule
}
