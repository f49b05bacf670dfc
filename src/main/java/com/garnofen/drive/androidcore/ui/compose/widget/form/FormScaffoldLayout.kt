package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.f
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.G
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.n
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.a
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.core.Alignment2

/**
 * Content of the form scaffold's constraint layout.
 *
 * Lays out a top column with the top section, a scrollable bottom column with the bottom buttons,
 * and between them a row holding the lazy list of the scrollable form content.
 */
class FormScaffoldLayout (
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val scrollState: ScrollState,
    private val topSection: @Composable ColumnScope.() -> Unit,
    private val bottomButtons: @Composable ColumnScope.() -> Unit,
    private val scrollableFormContent: LazyListScope.() -> Unit
) : @Composable () -> Unit {
    /**
     * Renders the form scaffold layout.
     */
    @Composable
    override fun invoke() =
        composeLayout()

    /**
     * Renders the form scaffold layout content.
     *
     * - Top section: column constrained to the top of the parent
     * - Bottom buttons: scrollable column constrained to the bottom of the parent
     * - Form content: row with a lazy list, filling the height between the two columns
     */
    @Composable
    private fun composeLayout() {
        // The hash is read before reset so it can be compared after the refs and constraints below
        // are declared again.
        val currentHelperCount = scope.helpersHashCode

        // Reset clears the refs and helpers of the previous composition; without it they would
        // pile up on each recomposition.
        scope.reset()

        with(scope) {
            // The three refs are created in a fixed order each time, so they match the same
            // layouts across recompositions.
            val (topColumn, content, bottomButtonsRef) = createRefs()

            Column(
                modifier = Modifier
                    .n()
                    .G()
                    .constrainAs(topColumn, FormScaffoldStartConstraint),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment2.Start,
            ) {
                topSection()
            }

            // Only the bottom column scrolls, with the caller's scrollState, so buttons that are
            // too tall stay reachable.
            Column(
                modifier = Modifier
                    .n()
                    .G()
                    .f(scrollState)
                    .constrainAs(bottomButtonsRef, FormScaffoldEndConstraint),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment2.Start
            ) {
                bottomButtons()
            }

            // The row has no height modifier of its own; its height comes from the
            // fillToConstraints set in FormScaffoldConstraints.
            Row(
                modifier = Modifier
                    .n()
                    .constrainAs(
                        content,
                        remember(topColumn, bottomButtonsRef) {
                            // Remembered by the two refs so the constraint lambda is only rebuilt
                            // when a ref changes.
                            FormScaffoldConstraints(topColumn, bottomButtonsRef)
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment2.Top
            ) {
                a(
                    content = remember(scrollableFormContent) {
                        // Remembered by the content lambda, so a new lambda from the caller
                        // replaces the list content and an unchanged one is reused.
                        FormScaffoldFormItems(scrollableFormContent)
                    }
                )
            }

            // The helpers declared in the scope changed during this composition
            if (scope.helpersHashCode != currentHelperCount) {
                // Fires only when the helpers differ from those before this composition, so the
                // caller is not told on every pass.
                onHelpersChanged()
            }
        }

    }
}
