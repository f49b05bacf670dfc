package com.garnofen.drive.android.flow.main.inventory.addressbook

// Default content type of the list items: none.
class AddressBookListDefaultContentTypeLambda : Function1<Any?, Any?> {
    /**
     * Returning null puts every entry under a single content type.
     */
    override fun invoke(item: Any?): Any? = null

    companion object {
        val instance = AddressBookListDefaultContentTypeLambda()
    }
}
