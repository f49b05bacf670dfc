package com.garnofen.drive.android.flow.main.fileimport.page

class StopListItemGetterB(
    private val contentType: (ViewItem.Stop) -> Any?,
    private val items: List<ViewItem.Stop>
) : (Int) -> Any? {
    /**
     * Index must be within items; the lookup is not guarded against a stale or shorter list.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
