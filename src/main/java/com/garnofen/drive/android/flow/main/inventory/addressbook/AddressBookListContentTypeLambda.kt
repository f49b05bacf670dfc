package com.garnofen.drive.android.flow.main.inventory.addressbook

// Maps an item index to the content type of the item at that index.
class AddressBookListContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : Function1<Int, Any?> {
    /**
     * Looks up items[index]. It throws if the index is past the captured list, so items must be
     * the same list given to scope.items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
