package com.garnofen.drive.android.flow.main.fileimport.page

import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderFieldItem as HeaderItem

/**
 * Maps an item index to the content type of the header at that index.
 */
class HeaderItemKeyLambda(

    private val contentType: (HeaderItem) -> Any?,
    private val items: List<HeaderItem>,

    ) : (Int) -> Any? {

    /**
     * Throws IndexOutOfBoundsException when index is outside items; callers pass indices below
     * items.size.
     */
    fun contentAt(index: Int): Any? = contentType(items[index])
    override fun invoke(index: Int): Any? = contentAt(index = index)
}
