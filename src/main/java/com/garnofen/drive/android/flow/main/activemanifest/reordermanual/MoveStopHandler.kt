/*
 * Turns a drag between two list positions into a reordered stop list: both positions are reduced
 * by listItemOffset, then one stop moves within a copy that updateStops pushes back.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import org.burnoutcrew.reorderable.ItemPosition

internal class MoveStopHandler(
    private val listItemOffset: Int,
    private val composer: ManualReorderingPageComposer
) : (ItemPosition, ItemPosition) -> Unit {
    override fun invoke(from: ItemPosition, to: ItemPosition) {
        moveStop(from, to)
    }

    private fun moveStop(from: ItemPosition, to: ItemPosition) {
        // For example, with an offset of 1, positions 3 to 1 become stop indices 2 to 0.
        val fromIndex = from.index - listItemOffset
        val toIndex = to.index - listItemOffset

        try {
            val currentStops = composer.stopsState.value.toMutableList()
            val movedItem = currentStops.removeAt(fromIndex)
            currentStops.add(toIndex, movedItem)

            composer.updateStops(currentStops)
        } catch (e: Exception) {
            // Ignore invalid moves
        }
    }
}
