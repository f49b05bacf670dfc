/*
 * Pairs an item's index with its optional key, compared by value.
 */
package app.core

data class ItemPosition(
    val index: Int,
    val key: Any?,
)
