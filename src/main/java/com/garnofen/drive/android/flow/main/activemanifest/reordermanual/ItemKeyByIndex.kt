package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import app.core.Stop

/**
 * Resolves the lazy-list key of the stop at an index.
 */
class ItemKeyByIndex(
    private val key: (Stop) -> Any,
    private val items: List<Stop>
) : (Int) -> Any {
    /**
     * The index must lie in 0 until items.size, or items[index] throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
