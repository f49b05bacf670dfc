/*
 * A subclass fills its row's views in bind, while bindItem only records the item and position.
 * Outside code can read both but not set them, and they keep their values until the next bindItem.
 */
package app.core

import android.view.View

/**
 * Holds one list row's views (a ListView adapter keeps it in the row's tag) and the item that the
 * row shows now; a recycled row is bound again to its new item.
 */
abstract class BaseViewHolder<T>(val view: View) {

    /** The item bound last; null before the first bind. */
    var item: T? = null
        private set

    /** The row's position in the list when it was bound last. */
    var position: Int = -1
        private set

    fun findView(id: Int): View = view.findViewById(id)

    abstract fun bind(item: T, position: Int)

    fun bindItem(item: T, position: Int) {
        this.item = item
        this.position = position
    }
}
