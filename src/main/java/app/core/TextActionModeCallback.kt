/*
 * Builds and keeps up to date an Android ActionMode menu of copy, paste, cut and select-all items,
 * with one item for each callback that is currently non-null. populateMenu fills the menu.
 * refreshMenu later adds or removes items to match the callbacks as they stand. onItemClicked
 * dispatches by item id and then finishes the mode. The file-level suppressions allow references
 * to declarations that would otherwise not be visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import androidx.compose.ui.platform.actionmodecallback.MenuItemOption

import androidx.compose.ui.geometry.Rect

internal class TextActionModeCallback(
    private val onDispose: (() -> Unit)? = null,
    var state: Rect = Rect.Zero,
    var onCopy: (() -> Unit)? = null,
    var onPaste: (() -> Unit)? = null,
    var onCut: (() -> Unit)? = null,
    var onSelectAll: (() -> Unit)? = null,
) {
    fun destroy() {
        onDispose?.invoke()
    }

    fun populateMenu(
        mode: ActionMode?,
        menu: Menu?,
    ): Boolean {
        // Both arguments are required; a null one throws IllegalArgumentException.
        requireNotNull(menu)
        requireNotNull(mode)

        onCopy?.let { addItem(menu, MenuItemOption.Copy) }
        onPaste?.let { addItem(menu, MenuItemOption.Paste) }
        onCut?.let { addItem(menu, MenuItemOption.Cut) }
        onSelectAll?.let { addItem(menu, MenuItemOption.SelectAll) }

        return true
    }

    /**
     * Returns false and changes nothing when either argument is null.
     */
    fun refreshMenu(
        mode: ActionMode?,
        menu: Menu?,
    ): Boolean =
        if (mode != null && menu != null) {
            updateMenu(menu)
            true
        } else {
            false
        }

    fun onItemClicked(
        mode: ActionMode?,
        item: MenuItem,
    ): Boolean {
        val itemId = item.itemId
        // Unknown ids return false and leave the mode open. Known ids run their callback if it is
        // still set, then finish the mode even when the callback is null.
        when (itemId) {
            MenuItemOption.Copy.id -> onCopy?.invoke()
            MenuItemOption.Paste.id -> onPaste?.invoke()
            MenuItemOption.Cut.id -> onCut?.invoke()
            MenuItemOption.SelectAll.id -> onSelectAll?.invoke()
            else -> return false
        }
        mode?.finish()
        return true
    }

    private fun updateItem(
        menu: Menu,
        item: MenuItemOption,
        callback: (() -> Unit)?,
    ) {
        if (callback == null) {
            menu.findItem(item.id)?.let {
                menu.removeItem(item.id)
            }
        } else {
            // The item is added only when absent, so repeated refreshes never create a duplicate.
            menu.findItem(item.id) ?: addItem(
                menu = menu,
                item = item,
            )
        }
    }

    private fun updateMenu(menu: Menu) {
        updateItem(menu, MenuItemOption.Copy, onCopy)
        updateItem(menu, MenuItemOption.Paste, onPaste)
        updateItem(menu, MenuItemOption.Cut, onCut)
        updateItem(menu, MenuItemOption.SelectAll, onSelectAll)
    }

    private fun addItem(
        menu: Menu,
        item: MenuItemOption,
    ) {
        // Items go into group 0 with the option's own id and order, so their position comes from
        // that order rather than from when they were added.
        menu
            .add(0, item.id, item.order, item.titleResource)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }
}
