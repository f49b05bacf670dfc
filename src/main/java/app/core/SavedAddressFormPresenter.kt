/*
 * Delegates every page call to the form presenter, which is built from the two callbacks unless
 * another form is passed in. setEditor loads an entry into that same form.
 */
package app.core

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntryEditor

/**
 * The inventory address book's saved address form: the address book's form presenter, shown each
 * time an entry is handed to it; saving, deleting (through onDeleteRequest) or going back leaves the
 * form through onCreateRequest (the scene router takes the form's scene change back to the list).
 * The clock and defaults are what the form's entries are made with elsewhere; the form reads
 * neither.
 */
class SavedAddressFormPresenter(
    private val onCreateRequest: () -> Unit,
    clock: Any?,
    defaults: Any?,
    onDeleteRequest: (String) -> Unit,
    private val form: AddressBookSavedAddressFormPresenter =
        AddressBookSavedAddressFormPresenter(navigateToActiveSceneAction = onCreateRequest, onReload = onDeleteRequest),
) : SavedAddressPagePresenterInterface by form {

    /**
     * Goes to the same form object that the interface calls are delegated to.
     */
    fun setEditor(editor: AddressBookEntryEditor) {
        form.showEditor(editor)
    }
}
