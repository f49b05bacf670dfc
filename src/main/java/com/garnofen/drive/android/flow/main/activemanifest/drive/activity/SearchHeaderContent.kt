/*
 * Draws the search text field inside an AnimatedVisibility and moves focus into it once the enter
 * transition has settled. The field's text comes from the composer's search query. Edits go
 * through SearchQueryChangeHandler, and the trailing close button runs toggleIsSearching. The
 * shared FocusRequester is attached through the modifier, and requestFocus needs it attached
 * before it can succeed.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.text.SrUnderlinedTextField
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * Composable lambda for the search header inside the AnimatedVisibility transition.
 * Handles focus request for the search field.
 */
internal class SearchHeaderContent(
    private val searchFieldFocusRequester: FocusRequester,
    private val composer: ActiveManifestStopListComposer,
    private val toggleIsSearching: () -> Unit
) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) =
        animatedVisibilityScope.drawSearchHeader()

    @Composable
    fun AnimatedVisibilityScope.drawSearchHeader() {
        // Request focus on search field once the field is visible
        if (this.transition.currentState == EnterExitState.Visible &&
            !this.transition.isSeeking
        ) {
            val entered = this.transition.currentState
            // The effect is keyed on the current state, so it launches when the field first
            // becomes Visible and does not re-run on later recompositions while the field stays
            // Visible. The outer check skips transitions that are being seeked.
            LaunchedEffect(entered) {
                try {
                    // Failures are swallowed, for example when the requester is not yet attached,
                    // so focus stays where it was.
                    searchFieldFocusRequester.requestFocus()
                } catch (ignored: Throwable) {
                    // Focus request failures are ignored
                }
            }
        }

        SrUnderlinedTextField(
            value = composer.searchQuery.value,
            onValueChange = SearchQueryChangeHandler(composer),
            trailingContent = ToggleButtonContent(toggleIsSearching),
            placeholderText = stringResource(R.string.searchForStops_hint),
            textColor = GarnoFenAppTheme.colors.primary,
            singleLine = true,
            modifier = Modifier.focusRequester(searchFieldFocusRequester)
        )
    }
}
