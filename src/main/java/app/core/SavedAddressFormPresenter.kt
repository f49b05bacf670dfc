package app.core

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntryEditor

/**
 * The inventory address book's saved address form: the address book's form presenter, shown
 * (onCreateRequest) each time an entry is handed to it; deleting goes through onDeleteRequest.
 * The clock and defaults are what the form's entries are made with elsewhere; the form reads
 * neither.
 */
class SavedAddressFormPresenter(
    private val onCreateRequest: () -> Unit,
    clock: Any?,
    defaults: Any?,
    onDeleteRequest: (String) -> Unit,
    private val form: AddressBookSavedAddressFormPresenter =
        AddressBookSavedAddressFormPresenter(navigateToActiveSceneAction = {}, onReload = onDeleteRequest),
) : SavedAddressPagePresenterInterface by form {

    fun setEditor(editor: AddressBookEntryEditor) {
        form.showEditor(editor)
        onCreateRequest()
    }
}
