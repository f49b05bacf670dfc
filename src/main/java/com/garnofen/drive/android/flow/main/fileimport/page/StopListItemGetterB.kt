/*
 * Turns a list index into the content type of that stop row; an index outside the list throws.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

class StopListItemGetterB(
    private val contentType: (StopRowViewItem) -> Any?,
    private val items: List<StopRowViewItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
