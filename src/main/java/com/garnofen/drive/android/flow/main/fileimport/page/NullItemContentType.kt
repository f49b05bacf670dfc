/*
 * A function object that ignores the item it is given and returns null.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

object NullItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
