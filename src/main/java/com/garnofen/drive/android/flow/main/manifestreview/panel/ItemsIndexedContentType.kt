package com.garnofen.drive.android.flow.main.manifestreview.panel

class ItemsIndexedContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An out of range index still throws here, because the item is read before null is returned.
     */
    override fun invoke(idx: Int): Any? {
        // All items share the default content type
        items[idx]
        return null
    }
}
