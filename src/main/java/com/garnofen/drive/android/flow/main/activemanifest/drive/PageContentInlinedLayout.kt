/*
 * Composes the page inside a ConstraintLayoutScope. A bottom-sheet scaffold with the tabs in its
 * sheet and the pager in its body is stretched from the parent top to the top of a box. That box
 * is pinned to the parent bottom and holds the composer's active content. Afterwards the scope's
 * helper hash is compared with the value from before the reset, and onHelpersChanged runs only
 * when they differ.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.core.ActiveManifestMainSceneViewState
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/** @see ActiveManifestPageComposer.PageContent */
class PageContentInlinedLayout(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val composer: ActiveManifestPageComposer,
    private val viewState: ActiveManifestMainSceneViewState,
) {

    /** @see ActiveManifestPageComposer.PageContent */
    @Composable
    operator fun invoke() =
        composeContent(onHelpersChanged, composer, viewState)

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun composeContent(
        onHelpersChanged: () -> Unit,
        composer: ActiveManifestPageComposer,
        viewState: ActiveManifestMainSceneViewState,
    ) {
        // Taken before reset so the final check can tell whether this composition produced a
        // different set of helpers.
        val originalHelpers = scope.helpersHashCode
        // Clears the scope's recorded state so the references and helpers below are created anew
        // on each composition.
        scope.reset()

        with(scope) {
            // The sheet's bottom is linked to tabRow's top, so the scaffold takes whatever height
            // the tab-row box leaves above it.
            val (sheet, tabRow) = createRefs()
            // Keyed on tabRow, so the constraint object is reused while the reference stays the
            // same.
            val sheetModifier = Modifier.fillMaxWidth()
                .constrainAs(sheet, remember(tabRow) { ActiveManifestPageComposerTopConstraint(tabRow) })

            val peekHeight = composer.sheetPeekHeight.asState().value
            val shape = GarnoFenAppTheme.shapes.bottomSheet

            BottomSheetScaffold(
                sheetContent = { PageContentSheet(composer, viewState)(this) },
                modifier = sheetModifier,
                scaffoldState = composer.run { sheetState },
                sheetGesturesEnabled = true,
                sheetShape = shape,
                sheetPeekHeight = peekHeight,
            ) { padding -> PageContentPager(composer, viewState)(padding) }

            composer.sheetController.observeBottomSheet()

            // Constrained only at the bottom, so this box sits at the parent's bottom with the
            // height of its content.
            val inlineFullScreenState = Modifier.fillMaxWidth()
                .constrainAs(tabRow, PageContentBottomConstraints)

            Box(
                modifier = inlineFullScreenState,
                contentAlignment = Alignment.TopStart,
            ) { composer.composeActiveContent() }
        }

        // Lets the layout re-measure when the set of helpers changed
        if (scope.helpersHashCode != originalHelpers) {
            onHelpersChanged()
        }
    }
}
