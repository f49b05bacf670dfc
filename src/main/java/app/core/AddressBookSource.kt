/*
 * Only the application context is kept, so this source never holds on to an activity that was
 * passed in.
 */
package app.core

import android.content.Context

/**
 * The application's address book source, which the app session module hands to the address book
 * screens; it keeps the application context. The saved address forms that the address book
 * builders make (AddressBookSavedAddressFormPresenter, SavedAddressFormPresenter) read nothing of it.
 */
class AddressBookSource(context: Context) {
    val context: Context = context.applicationContext
}
