/*
 * Returns null for any item, so all stops share one content type.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

object EmptyItemMapper : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
