/*
 * Holds an optional view state and a flag for a picked place. The factories give three states: no
 * row, a bound row, and picked. The picked state never carries a view state.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.refine

/**
 * The refine page's state: the bound row's view state (none before a row is bound or after the
 * refinement ends), and whether the driver has just picked a place or point for it.
 */
data class RefineState<T>(val viewState: T?, val isPlaceSelected: Boolean = false) {
    val value: T? get() = viewState

    companion object {
        fun <T> empty(): RefineState<T> = RefineState(null)

        fun <T> of(viewState: T): RefineState<T> = RefineState(viewState)

        /** The driver picked a place or point: the search step ends. */
        fun <T> placeSelected(): RefineState<T> = RefineState(null, isPlaceSelected = true)
    }
}
