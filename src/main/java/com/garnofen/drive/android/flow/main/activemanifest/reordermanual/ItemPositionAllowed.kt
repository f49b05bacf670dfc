/*
 * Predicate that returns true for every item position, rejecting none.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import org.burnoutcrew.reorderable.ItemPosition

internal object ItemPositionAllowed : (ItemPosition) -> Boolean {
    override fun invoke(position: ItemPosition) = true
}
