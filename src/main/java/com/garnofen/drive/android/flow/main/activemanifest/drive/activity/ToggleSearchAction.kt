package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Action handler for toggling search mode.
 * When entering search mode, creates a lazily started focus request for the search field.
 * When exiting search mode, clears the search query.
 */
internal class ToggleSearchAction(
    private val isSearching: MutableState<Boolean>,
    private val composer: ActiveManifestStopListComposer,
    private val searchFieldFocusRequester: FocusRequester
) : () -> Unit {

    override fun invoke() = runToggle()

    fun runToggle() {
        // The flip happens first so the branch below reads the new mode.
        isSearching.value = !isSearching.value
        if (isSearching.value) {
            // A lazily started job does nothing until it is started or joined.
            composer.coroutineScope.launch(start = CoroutineStart.LAZY) {
                try {
                    searchFieldFocusRequester.requestFocus()
                } catch (ignored: Throwable) {
                    // Focus request failures are ignored
                }
            }
        } else {
            // Leaving search resets the query to empty and sets filteredStops to null rather than
            // an empty list.
            composer.searchQuery.value = ""
            composer.filteredStops.value = null
        }
    }
}
