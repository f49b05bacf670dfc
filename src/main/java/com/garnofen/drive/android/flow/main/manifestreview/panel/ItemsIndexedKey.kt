/*
 * Turns an index into a lazy-list key by passing the index and items[idx] to key.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(idx: Int): Any {
        return key.invoke(idx, items[idx])
    }
}
