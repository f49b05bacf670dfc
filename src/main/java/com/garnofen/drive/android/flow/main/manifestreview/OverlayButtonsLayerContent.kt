/*
 * Builds the overlay controls that sit above the manifest map inside a constraint layout. A back
 * button goes at the top left, with an optional timeline selector under it. Buttons stack at the
 * top right, and a zoom-to-all button sits at the bottom right. The controller supplies padding,
 * callbacks and render calls, while the overlay options and the active-manifest flag decide what
 * is shown. Each call resets the scope, rebuilds the references and constraints, and reports a
 * changed helper hash through onHelpersChanged.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.garnofen.drive.androidcore.ui.compose.widget.OutlinedBackButton
import core.TimelineSelectorViewState

class OverlayButtonsLayerContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val controller: ManifestOverviewMapController,
    private val timelineSelectorViewState: TimelineSelectorViewState?,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the passed mask ANDed with 0b1011 equals 0b0010 and the composer allows
        // skipping. For changed = 2 this gives 2 xor 2 = 0 and skips, while changed = 3 gives 1
        // and recomposes. The parameter shadows the constructor's changed property.
        if ((changed and 0b1011 xor 0b0010) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val selfHelpers = scope.helpersHashCode
        scope.reset()
        with(scope) {
            // Destructuring is positional, so the five references come out in this order whatever
            // they are later used for.
            val (mapButtonBox, timelineSelector, backButton, editButton, zoomToAllButton) = createRefs()

            // region -- back button
            OutlinedBackButton(
                modifier = Modifier.constrainAs(backButton) {
                    top.linkTo(parent.top, margin = controller.overlayPadding)
                    start.linkTo(parent.start, margin = 8.dp)
                },
                onClick = controller.onClose,
                composer,
                0,
                0,
            )
            // endregion

            // region -- timeline selector
            composer.startReplaceableGroup(-503308541)
            // The group opens before this check and closes after it, so composition keeps the same
            // group structure whether or not the selector shows. The selector needs both a view
            // state and the visibility option.
            if (timelineSelectorViewState != null && controller.overlayOptions.isTimelineSelectorVisible()) {
                // Constraints are remembered and only rebuilt when the back button reference changes
                composer.startReplaceableGroup(1157296644)
                val backButtonChanged = composer.changed(backButton)
                var timelineSelectorConstraints = composer.rememberedValue()
                // Composer.Empty means nothing is stored in this slot yet, as on the first
                // composition.
                if (backButtonChanged || timelineSelectorConstraints == Composer.Empty) {
                    timelineSelectorConstraints = fun ConstrainScope.() {
                        top.linkTo(backButton.bottom, margin = 8.dp)
                        bottom.linkTo(parent.bottom, margin = 8.dp)
                        start.linkTo(parent.start)
                    }
                    composer.updateRememberedValue(timelineSelectorConstraints)
                }
                composer.endReplaceableGroup()
                // rememberedValue is untyped, so the stored lambda must be cast back to a
                // constraint block.
                @Suppress("UNCHECKED_CAST")
                val timelineSelectorModifier = Modifier.constrainAs(
                    timelineSelector,
                    timelineSelectorConstraints as ConstrainScope.() -> Unit,
                )
                controller.forwardRenderTimelineSelector(
                    timelineSelectorViewState = timelineSelectorViewState,
                    modifier = timelineSelectorModifier,
                    composer = composer,
                    changed = 520,
                )
            }
            composer.endReplaceableGroup()
            // endregion

            val isEditButtonEnabled = !controller.isActiveManifest.value
            composer.startReplaceableGroup(-503307911)
            if (isEditButtonEnabled) {
                val mapButtonBoxModifier = Modifier.constrainAs(editButton) {
                    top.linkTo(parent.top, margin = controller.overlayPadding)
                    end.linkTo(parent.end, margin = 8.dp)
                }
                controller.forwardRenderMapButtonBox(
                    modifier = mapButtonBoxModifier,
                    composer = composer,
                    changed = 64,
                )
            }
            composer.endReplaceableGroup()

            // With the box shown, the edit button sits 8.dp under the reference the box was placed
            // with. Otherwise it takes the top slot with overlayPadding as its margin.
            val editButtonModifier = if (isEditButtonEnabled) {
                Modifier.constrainAs(mapButtonBox) {
                    top.linkTo(editButton.bottom, margin = 8.dp)
                    end.linkTo(parent.end, margin = 8.dp)
                }
            } else {
                Modifier.constrainAs(mapButtonBox) {
                    top.linkTo(parent.top, margin = controller.overlayPadding)
                    end.linkTo(parent.end, margin = 8.dp)
                }
            }
            controller.forwardRenderEditButton(
                modifier = editButtonModifier,
                composer = composer,
                changed = 64,
            )

            // region -- zoom to all button
            val zoomToAllButtonModifier = Modifier.constrainAs(zoomToAllButton) {
                // The bottom margin adds the page's button margin to the controller padding, so
                // 16.dp and 24.dp would give 40.dp.
                bottom.linkTo(parent.bottom, margin = ManifestOverviewPageComposer.zoomToAllButtonMargin + controller.overlayPadding)
                end.linkTo(parent.end, margin = 8.dp)
            }
            controller.forwardRenderZoomToAllButton(
                modifier = zoomToAllButtonModifier,
                composer = composer,
                changed = 64,
            )
            // endregion

            if (selfHelpers != helpersHashCode) {
                // Runs only when the helpers built in this pass hash differently from the value
                // read before reset.
                onHelpersChanged()
            }
        }
    }
}
