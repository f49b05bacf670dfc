/*
 * Builds the address book list: one lazy item per saved entry, each drawn by the scene with no
 * item key and a null content type, then a single footer item.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.foundation.lazy.LazyListScope
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import app.core.ComposableLambdas

internal class AddressBookListContentLambda(
    private val addressBookEntries: List<AddressBookEntry>,
    private val scene: AddressBookPageScene,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val entries = addressBookEntries
        val contentType = AddressBookListDefaultContentTypeLambda.instance
        // The group key given here is the same key AddressBookListLambda reports when it traces
        // its item body.
        scope.items(
            entries.size,
            null,
            AddressBookListContentTypeLambda(contentType, entries),
            ComposableLambdas.create(-632812321, true, AddressBookListLambda(entries, scene)),
        )
        // Trailing item after the saved addresses.
        scope.item(content = `ComposableSingletons$AddressBookPageControllerKt`.INSTANCE.listFooterContent())
    }
}
