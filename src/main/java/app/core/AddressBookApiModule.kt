package app.core

/**
 * The address book's two endpoints, download and update, handed on together.
 */
class AddressBookApiModule(
    val downloadApi: AddressBookDownloadApi,
    val updateApi: AddressBookUpdateApi,
)
