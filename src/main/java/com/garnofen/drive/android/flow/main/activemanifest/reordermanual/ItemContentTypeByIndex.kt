package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import app.core.Stop

/**
 * Resolves the lazy-list content type of the stop at an index.
 */
class ItemContentTypeByIndex(
    private val contentType: (Stop) -> Any?,
    private val items: List<Stop>
) : (Int) -> Any? {
    /**
     * The index must lie in 0 until items.size; the result is whatever the mapper returns for that
     * stop.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
