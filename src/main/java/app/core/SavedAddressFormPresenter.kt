package app.core

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntryEditor

/**
 * The inventory address book's saved address form: the address book's form presenter, shown
 * (onCreateRequest) each time an entry is handed to it; deleting goes through onDeleteRequest.
 * The clock and defaults are what the form's entries are made with elsewhere; the form reads
 * neither.
 */
class SavedAddressFormPresenter private constructor(
    private val onCreateRequest: () -> Unit,
    private val form: AddressBookSavedAddressFormPresenter,
) : SavedAddressPagePresenterInterface by form {

    constructor(
        onCreateRequest: () -> Unit,
        clock: Any?,
        defaults: Any?,
        onDeleteRequest: (String) -> Unit,
    ) : this(onCreateRequest, AddressBookSavedAddressFormPresenter(navigateToActiveSceneAction = {}, onReload = onDeleteRequest))

    fun setEditor(editor: AddressBookEntryEditor) {
        form.showEditor(editor)
        onCreateRequest()
    }
}
