/*
 * Composes the bottom sheet peek tab inside a ConstraintLayout scope: a drag handle box centered
 * on the parent, and a shadowed button box that holds an arrow image. Each pass resets the scope,
 * creates two references and builds both Box layouts with explicit composer group calls. A
 * remembered float state and a remembered Animatable persist across passes. An effect keyed on the
 * controller's half-open flag animates the Animatable, and its frame callbacks write into the
 * state. If the pass changes the scope's helper hash, the owner is told through a callback.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ShadowKt
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.core.AnimatableFactory
import app.core.ApplierHolder
import app.core.ColorValues
import app.core.ComposeError
import app.core.Dimensions
import app.core.Effects
import app.core.MutableFloatStateFactory
import app.core.PainterResources
import app.core.RotateModifier
import app.core.ShapeFactory
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.ThemeColors

/**
 * Composable lambda for the ConstraintLayout content: scope supplies the references and helper
 * tracking, onHelpersChanged is called after a pass that changed the helpers, and composer
 * provides the sheet controller.
 */
@OptIn(InternalComposeApi::class)
class BottomSheetPeekTabContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val composer: ManifestOverviewPageComposer,
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(currentComposer: Composer, i: Int) {
        // Skips only when the bits masked by 0xb equal 2 and the composer allows skipping; i=2
        // gives 2 xor 2 = 0 and may skip, while i=3 gives 1 and recomposes.
        if (((i and 0xb) xor 2) == 0 && currentComposer.skipping) {
            currentComposer.skipToGroupEnd()
        } else {
            // The hash is captured before reset so that it can be compared after every constraint
            // has been registered again at the end of the pass.
            val previousHelpersHashCode = scope.helpersHashCode
            scope.reset()
            val scope = scope
            val (handleRef, buttonRef) = scope.createRefs()
            val modifier = Modifier
            val handleWidth = SizeKt.C(modifier, Dimensions.dp(128f))
            val smallDp = 4f
            // constrainAs must run inside the scope so that the handle is registered with its
            // reference and centered by BottomSheetPeekTabCenterConstraint.
            val handleModifier = with(scope) {
                BackgroundKt.d(
                    SizeKt.o(handleWidth, Dimensions.dp(smallDp)),
                    ThemeColors.current.handleColor(),
                    null,
                    2,
                    null,
                ).constrainAs(handleRef, BottomSheetPeekTabCenterConstraint)
            }

            // Drag handle box
            currentComposer.startReplaceableGroup(733328855)
            val alignments = Alignment.Companion
            val handleMeasurePolicy: MeasurePolicy = BoxKt.h(alignments.n(), false, currentComposer, 0)
            // This inner group and the outer one are closed in reverse order by the two end calls
            // after endNode; adding or removing any start or end call unbalances the group
            // nesting.
            currentComposer.startReplaceableGroup(-1323940314)
            val density = currentComposer.consume(LocalDensity)
            val layoutDirection = currentComposer.consume(LocalLayoutDirection)
            val viewConfiguration = currentComposer.consume(LocalViewConfiguration)
            val node = ComposeUiNode.Companion
            val factory = node.Constructor
            val materializer = LayoutKt.b(handleModifier)
            if (currentComposer.applier !is Applier<*>) {
                ComposeError.invalidApplier()
            }
            currentComposer.startReusableNode()
            // On first insertion a new layout node is created from the constructor; on later
            // passes the existing node is used in place.
            if (currentComposer.inserting) {
                currentComposer.createNode(factory)
            } else {
                currentComposer.useNode()
            }
            currentComposer.disableReusing()
            // The measure policy and the three locals consumed above are handed to the node with
            // their matching setters while reusing is disabled.
            val updater = Updater.a(currentComposer)
            Updater.c(updater, handleMeasurePolicy, node.SetMeasurePolicy)
            Updater.c(updater, density, node.SetDensity)
            Updater.c(updater, layoutDirection, node.SetLayoutDirection)
            Updater.c(updater, viewConfiguration, node.SetViewConfiguration)
            currentComposer.enableReusing()
            // The materializer built from the handle modifier is invoked on the node; the Box
            // content group that follows is empty, so the handle has no children.
            materializer.invoke(ApplierHolder.box(ApplierHolder.wrap(currentComposer)), currentComposer, 0)
            currentComposer.startReplaceableGroup(2058660585)
            val boxScope = BoxScopeInstance
            currentComposer.endReplaceableGroup()
            currentComposer.endNode()
            currentComposer.endReplaceableGroup()
            currentComposer.endReplaceableGroup()

            currentComposer.startReplaceableGroup(-492369756)
            var rememberedRotation = currentComposer.rememberedValue()
            val composerDefaults = Composer.Companion
            // Composer.Empty means nothing has been stored in this slot yet, so the state starting
            // at 0 is created once and the same object is returned on later passes.
            if (rememberedRotation == composerDefaults.Empty) {
                rememberedRotation = MutableFloatStateFactory.mutableStateOf(0.0f, null, 2, null)
                currentComposer.updateRememberedValue(rememberedRotation)
            }
            currentComposer.endReplaceableGroup()
            val currentRotation = rememberedRotation as MutableState<Float>

            // Same key as the group above, but a separate slot next in sequence; swapping these
            // two blocks would hand each cast the other block's stored object.
            currentComposer.startReplaceableGroup(-492369756)
            var rememberedAnimatable = currentComposer.rememberedValue()
            if (rememberedAnimatable == composerDefaults.Empty) {
                // The starting value is read from the rotation state only when the Animatable is
                // first created; later passes keep the existing Animatable and its current value.
                rememberedAnimatable = AnimatableFactory.animatable(
                    ManifestOverviewPageComposer.getCurrentRotation(currentRotation),
                    0.0f,
                    2,
                    null,
                )
                currentComposer.updateRememberedValue(rememberedAnimatable)
            }
            currentComposer.endReplaceableGroup()
            val animatable = rememberedAnimatable as Animatable<Float, AnimationVector1D>

            // Turns the arrow whenever the half-open state changes
            val isHalfOpen = composer.bottomSheetController.isHalfOpen()
            // The lambda animates the remembered Animatable toward 180 when isHalfOpen is true and
            // toward 0 otherwise; animateTo starts from the current value, so a reversal mid-way
            // continues from where the arrow stopped.
            Effects.launchedEffect(
                isHalfOpen,
                { animateArrowRotation(isHalfOpen, animatable, currentRotation) },
                currentComposer,
                64,
            )

            val buttonAlignment = alignments.e()
            val buttonSize = 32f
            // The button chain uses the button shape twice, once in the shadow call and once with
            // the background color, and is constrained by BottomSheetPeekTabOffsetConstraint.
            val buttonModifier = BackgroundKt.c(
                with(scope) {
                    ShadowKt.b(
                        SizeKt.o(SizeKt.C(modifier, Dimensions.dp(buttonSize)), Dimensions.dp(buttonSize)),
                        Dimensions.dp(smallDp),
                        ShapeFactory.buttonShape(),
                        false,
                        0L,
                        0L,
                        28,
                        null,
                    ).constrainAs(buttonRef, BottomSheetPeekTabOffsetConstraint)
                },
                ColorValues.defaults.background(),
                ShapeFactory.buttonShape(),
            )

            // Arrow button box
            currentComposer.startReplaceableGroup(733328855)
            // Second Box, built with the same group and node sequence as the handle but with its
            // own alignment and the button modifier.
            val buttonMeasurePolicy: MeasurePolicy = BoxKt.h(buttonAlignment, false, currentComposer, 6)
            currentComposer.startReplaceableGroup(-1323940314)
            val buttonDensity = currentComposer.consume(LocalDensity)
            val buttonLayoutDirection = currentComposer.consume(LocalLayoutDirection)
            val buttonViewConfiguration = currentComposer.consume(LocalViewConfiguration)
            val buttonFactory = node.Constructor
            val buttonMaterializer = LayoutKt.b(buttonModifier)
            if (currentComposer.applier !is Applier<*>) {
                ComposeError.invalidApplier()
            }
            currentComposer.startReusableNode()
            if (currentComposer.inserting) {
                currentComposer.createNode(buttonFactory)
            } else {
                currentComposer.useNode()
            }
            currentComposer.disableReusing()
            val buttonUpdater = Updater.a(currentComposer)
            Updater.c(buttonUpdater, buttonMeasurePolicy, node.SetMeasurePolicy)
            Updater.c(buttonUpdater, buttonDensity, node.SetDensity)
            Updater.c(buttonUpdater, buttonLayoutDirection, node.SetLayoutDirection)
            Updater.c(buttonUpdater, buttonViewConfiguration, node.SetViewConfiguration)
            currentComposer.enableReusing()
            buttonMaterializer.invoke(ApplierHolder.box(ApplierHolder.wrap(currentComposer)), currentComposer, 0)
            currentComposer.startReplaceableGroup(2058660585)
            val painter: Painter = PainterResources.painterResource(R.drawable.ic_bottom_sheet_size, currentComposer, 0)
            val iconAlignment = alignments.f()
            // The image modifier goes through RotateModifier.rotate with a value read from the
            // remembered Animatable; the content description argument is null.
            ImageKt.a(
                painter,
                null,
                RotateModifier.rotate(modifier, animatable.n()),
                iconAlignment,
                null,
                0.0f,
                null,
                currentComposer,
                3128,
                112,
            )
            currentComposer.endReplaceableGroup()
            currentComposer.endNode()
            currentComposer.endReplaceableGroup()
            currentComposer.endReplaceableGroup()

            // Runs after both elements are constrained: if the helper hash differs from the value
            // saved at the start, the owner is notified; an unchanged hash calls nothing.
            if (scope.helpersHashCode != previousHelpersHashCode) {
                onHelpersChanged()
            }
        }
    }
}
