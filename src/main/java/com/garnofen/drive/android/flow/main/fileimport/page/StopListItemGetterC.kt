/*
 * Resolves an index to its stop row and returns whatever the content-type function gives for that
 * row.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

class StopListItemGetterC(
    private val contentType: (StopRowViewItem) -> Any?,
    private val items: List<StopRowViewItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
