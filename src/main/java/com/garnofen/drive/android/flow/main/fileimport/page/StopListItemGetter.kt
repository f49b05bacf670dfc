/*
 * Looks up the stop row at a list index and returns the content type that the supplied function
 * computes for it.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

class StopListItemGetter(
    private val contentType: (StopRowViewItem) -> Any?,
    private val items: List<StopRowViewItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
