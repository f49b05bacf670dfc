/*
 * Lays out the manifest overview page in a constraint layout, with a bottom sheet scaffold above a
 * tab row that is pinned to the parent's bottom. Each pass resets the scope and creates two
 * references. It remembers the content's constraint block, keyed on the tab row reference, then
 * composes the scaffold with SheetContentLambda and BodyContentLambda, and the tab row with
 * TabIndicatorLambda and TabsLambda. When it finishes, it compares the scope's helper hash with
 * the value read before the reset and calls onHelpersChanged when they differ.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.BottomSheetScaffoldKt
import androidx.compose.material.TabRowKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ShadowKt
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.ThemeColors
import kotlin.jvm.internal.Lambda
import app.core.ComposableLambdas
import app.core.DpConversions
import app.core.ManifestOverviewViewState

class ConstrainedContentLambda(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val overviewComposer: ManifestOverviewPageComposer,
    private val viewState: ManifestOverviewViewState
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // For example, changedFlags = 2 or 6 masks to 2 and skips while the composer is skipping,
        // but 3 masks to 3 and recomposes.
        if ((changedFlags and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This is read before reset so the check at the end sees whether this pass changed the
            // helpers.
            val helperCount = scope.helpersHashCode
            scope.reset()
            with(scope) {
                val (content, tabRow) = createRefs()
                val modifier = SizeKt.n(Modifier, 0.0f, 1, null)
                // the constraint block is remembered and rebuilt only when the tab row reference changes
                composer.startReplaceableGroup(1157296644)
                val tabRowChanged = composer.changed(tabRow)
                var constrainBlock = composer.rememberedValue()
                // A new block is built when tabRow differs from the remembered key, or when
                // nothing is stored yet (Composer.Empty on first composition). Otherwise the
                // stored instance is reused, so constrainAs receives the same block across
                // recompositions.
                if (tabRowChanged || constrainBlock === Composer.Empty) {
                    constrainBlock = ConstrainTabRowLambda(tabRow)
                    composer.updateRememberedValue(constrainBlock)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                val modifier2 = modifier.constrainAs(content, constrainBlock as (ConstrainScope) -> Unit)
                val sheetPeekHeight = ManifestOverviewPageComposer.sheetPeekHeight
                val bottomSheetState = overviewComposer.bottomSheetStateOf
                val themeFlags = GarnoFenAppTheme.stableFlags
                val sheetShape = GarnoFenAppTheme.shapes(composer, themeFlags).sheetShape
                // The composableLambda keys 1229472594 and 1506532973 match the trace keys that
                // SheetContentLambda and BodyContentLambda report, which ties each slot to its
                // lambda.
                BottomSheetScaffoldKt.b(
                    ComposableLambdas.composableLambda(composer, 1229472594, true, SheetContentLambda(overviewComposer, viewState)), modifier2, bottomSheetState, null, null, null, 0, true, sheetShape, 0.0f, 0L, 0L, sheetPeekHeight, null, false, null, 0.0f, 0L, 0L, 0L, 0L, 0L, ComposableLambdas.composableLambda(composer, 1506532973, true, BodyContentLambda(overviewComposer, viewState)), composer, 12582918, 384, 384, 4189816)
                val tabRowBackground = GarnoFenAppTheme.colors(composer, themeFlags).tabRowBackground
                val tabRowContentColor = ThemeColors.tabRowContent
                // The tab row's modifier is constrained by TabIndicatorConstraintLambda, which
                // links only its bottom to the parent's bottom. The content's bottom is linked to
                // this row's top.
                val tabRowModifier = ShadowKt.b(SizeKt.n(Modifier, 0.0f, 1, null).constrainAs(tabRow, TabIndicatorConstraintLambda), DpConversions.dp(32), null, false, 0L, 0L, 30, null)
                // The same tabRowContentColor is passed to TabsLambda, so both icon lambdas tint
                // with the color the row uses for content.
                TabRowKt.a(overviewComposer.pagerState.k(), tabRowModifier, tabRowBackground, tabRowContentColor, ComposableLambdas.composableLambda(composer, 1857849755, true, TabIndicatorLambda(overviewComposer)), null, ComposableLambdas.composableLambda(composer, 4275099, true, TabsLambda(overviewComposer, tabRowContentColor)), composer, 1597440, 32)
            }
            if (scope.helpersHashCode != helperCount) {
                onHelpersChanged()
            }
        }
    }
}
