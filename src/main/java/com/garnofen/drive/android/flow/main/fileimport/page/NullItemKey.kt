/*
 * A function object that returns null for any item, including null.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
