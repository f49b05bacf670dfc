/*
 * A function object that accepts any item and always yields null.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

object NullItemKeyB : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
