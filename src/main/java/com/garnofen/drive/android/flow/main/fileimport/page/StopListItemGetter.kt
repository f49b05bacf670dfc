package com.garnofen.drive.android.flow.main.fileimport.page

/**
 * Maps a list index to the content type of the stop at that index.
 */
class StopListItemGetter(
    private val contentType: (ViewItem.Stop) -> Any?,
    private val items: List<ViewItem.Stop>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException if index is outside items, so index must stay below
     * items.size.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
