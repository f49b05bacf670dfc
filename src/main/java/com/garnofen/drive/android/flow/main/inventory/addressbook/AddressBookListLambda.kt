/*
 * Renders one saved-address row by taking the entry at the given index and passing it to the
 * scene's list item renderer. When Compose reports nothing relevant changed, it skips that work
 * instead.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import androidx.compose.foundation.lazy.LazyItemScope

class AddressBookListLambda(
    private val addressBookEntries: List<AddressBookEntry>,
    private val scene: AddressBookPageScene,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // If the caller's flags leave the item scope or the index unresolved, the composer is
        // asked whether each one changed, and the answer is folded into dirty.
        var dirty: Int
        if ((changed and 14) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 112) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The body is skipped only when dirty shows no change and the composer is skipping.
        // Otherwise it recomposes, wrapped in trace events only while a trace is running.
        if ((dirty and 731) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
                )
            }
            // Indexes stay in range because the list's item count is this same list's size.
            val addressBookEntry = addressBookEntries[index]
            scene.renderSavedAddressListItem(addressBookEntry, composer, 72)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
