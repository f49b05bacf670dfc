package app.core

import android.content.Context

/**
 * The application's address book source, which the app session module hands to the address book
 * screens; it keeps the application context they open the saved addresses with. Its readers'
 * members (editorLookup() for AddressBookSavedAddressFormPresenter, defaults for
 * SavedAddressFormPresenter) wait on those presenters, which no file holds yet.
 */
class AddressBookSource(context: Context) {
    val context: Context = context.applicationContext
}
