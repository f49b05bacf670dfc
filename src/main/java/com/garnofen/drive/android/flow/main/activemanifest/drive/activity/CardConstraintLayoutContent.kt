/*
 * Emits the card's two children inside a ConstraintLayoutScope. The first is a surface at 0.9
 * width, placed by CardCenterConstraints, made clickable, wrapped by swipeGestureDetector and
 * filled through CardContentSlot. The second is a stop-number box sized by
 * UpcomingActivityCardRenderer.minimizedHeight(), painted with an animated itemStyle colour and
 * placed by StopSurfaceConstraints against the surface's reference. scope.b() is read before and
 * after both children are built, and a different value triggers onHelpersChanged.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.SurfaceKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.garnofen.drive.android.ui.compose.detect.ComposeVerticalSwipeDetector
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.BoxScope
import app.core.CardStyle
import app.core.Color
import app.core.ColorAnimations
import app.core.ComposeApplier
import app.core.ComposeError
import androidx.compose.ui.unit.Density
import app.core.ItemStyle
import androidx.compose.ui.graphics.Shape
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.platform.ViewConfiguration
import app.core.ComposableLambdas
import androidx.compose.runtime.MutableState

/**
 * Main ConstraintLayout content for the card.
 * 
 * Structure:
 * - Stop surface (the main card, centered) - receives gesture detection
 * - Stop number (positioned relative to the stop surface)
 */
internal class CardConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isMinimized: MutableState<Boolean>,
    private val dirty: Int,
    private val onClick: () -> Unit,
    private val cardSpec: CardStyle,
    private val itemStyle: ItemStyle,
    private val swipeGestureDetector: ComposeVerticalSwipeDetector,
    private val cardContent: (Composer, Int) -> Unit,
    private val stopNumberContent: (BoxScope, Composer, Int) -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) =
        renderConstraintLayoutContent(composer, changed)

    private fun renderConstraintLayoutContent(composer: Composer, changed: Int) {
        // Skip example: changed = 6 masks to 2, so drawing is skipped only if t() is true; changed
        // = 4 masks to 0 and always draws.
        if ((changed and 0xb) != 2 || !composer.t()) {
            // Read before scope.c() and before either child is built, so the comparison at the end
            // sees anything the constraint calls below altered.
            val helpersHash = scope.b()
            scope.c()
            
            // Create references for the stop number and the stop surface
            val refs = scope.f()
            // Both references come from one f() call, and stopSurfaceRef is later captured by
            // StopSurfaceConstraints, so the number's placement depends on the surface's
            // reference.
            val stopNumberRef = refs.a()
            val stopSurfaceRef = refs.b()
            
            // Stop surface - centered, fills 90% width
            val modifier: Modifier = Modifier.Companion
            val cardModifier = scope.d(SizeKt.m(modifier, 0.9f), stopSurfaceRef, CardCenterConstraints)
            composer.e(1157296644)
            val minimizedChanged = composer.P(isMinimized)
            var toggleAction = composer.f()
            // A ToggleMinimizedAction is created only when P(isMinimized) is true or f() returns
            // the Composer.Companion.a() object. Otherwise the instance from f() is reused, so the
            // clickable modifier gets the same handler across calls.
            if (minimizedChanged || toggleAction == Composer.Companion.a()) {
                toggleAction = ToggleMinimizedAction(isMinimized)
                composer.I(toggleAction)
            }
            composer.M()
            // The toggle action and onClick both go into ClickableKt.h on top of cardModifier, and
            // swipeGestureDetector.applyTo wraps that result before it reaches SurfaceKt.a.
            val clickableModifier = ClickableKt.h(
                cardModifier, false, null, null, null,
                toggleAction as () -> Unit, null, onClick,
                47,
                null
            )
            
            // Surface with swipe gesture detection
            SurfaceKt.a(
                swipeGestureDetector.applyTo(clickableModifier),
                cardSpec.shape(),
                cardSpec.color(),
                0L,
                null,
                cardSpec.elevation(),
                ComposableLambdas.composableLambda(composer, -1489183606, true, CardContentSlot(cardContent, dirty)),
                composer,
                1572864,
                24
            )
            
            // Animated background color for the stop number
            val colorState = ColorAnimations.animateColor(itemStyle.color(), null, null, null, composer, 0, 14)
            
            // Stop number - anchored relative to the stop surface
            val stopNumberBackground = BackgroundKt.c(
                SizeKt.y(
                    modifier,
                    UpcomingActivityCardRenderer.minimizedHeight()
                ),
                (colorState.value as Color).packedValue(),
                Shape.standard()
            )
            composer.e(1157296644)
            val refChanged = composer.P(stopSurfaceRef)
            var stopNumberConstraints = composer.f()
            // Same reuse rule as the toggle action, keyed on stopSurfaceRef: a new
            // StopSurfaceConstraints is made only when P(stopSurfaceRef) is true or f() returns
            // Composer.Companion.a().
            if (refChanged || stopNumberConstraints == Composer.Companion.a()) {
                stopNumberConstraints = StopSurfaceConstraints(stopSurfaceRef)
                composer.I(stopNumberConstraints)
            }
            composer.M()
            // Joins the number's background modifier, its own reference and the constraints tied
            // to stopSurfaceRef, so this box is placed against the surface rather than the parent.
            val stopNumberModifier = scope.d(
                stopNumberBackground,
                stopNumberRef,
                stopNumberConstraints as (ConstrainScope) -> Unit
            )
            val alignment = Alignment.Companion.boxAlignment()
            composer.e(733328855)
            val measurePolicy = BoxKt.h(alignment, false, composer, 6)
            composer.e(-1323940314)
            val density = composer.F(
                CompositionLocalsKt.e()
            ) as Density
            val layoutDirection = composer.F(
                CompositionLocalsKt.j()
            ) as LayoutDirection
            val viewConfiguration = composer.F(
                CompositionLocalsKt.n()
            ) as ViewConfiguration
            val companion2 = ComposeUiNode.Companion
            val constructor = companion2.a()
            val materialized = LayoutKt.b(stopNumberModifier)
            if (composer.v() !is ComposeApplier<*>) {
                ComposeError.invalidApplier()
            }
            composer.s()
            if (composer.m()) {
                composer.y(constructor)
            } else {
                composer.G()
            }
            composer.u()
            val updater = Updater.a(composer)
            Updater.c(
                updater,
                measurePolicy,
                companion2.d()
            )
            Updater.c(
                updater,
                density,
                companion2.b()
            )
            Updater.c(
                updater,
                layoutDirection,
                companion2.c()
            )
            Updater.c(
                updater,
                viewConfiguration,
                companion2.f()
            )
            composer.h()
            materialized(
                SkippableUpdater.box(SkippableUpdater.of(composer)),
                composer,
                0
            )
            composer.e(2058660585)
            // Flags: (dirty shr 9) and 0x70 moves dirty bits 13-15 to bits 4-6, then or 6 sets
            // bits 1 and 2. For example, dirty 0xE000 gives 0x70, and 0x70 or 6 = 0x76.
            stopNumberContent(
                BoxScopeInstance.a,
                composer,
                (dirty shr 9) and 0x70 or 6
            )
            composer.M()
            composer.N()
            composer.M()
            composer.M()
            
            // Notify that the constraint helpers have changed
            if (scope.b() != helpersHash) {
                // The callback is the second element of the pair from ConstraintLayoutKt.f in
                // UpcomingActivityCardScaffoldContent, so that layout hears of a change only when
                // scope.b() moved during this pass.
                onHelpersChanged()
            }
        } else {
            // In this branch neither child is emitted and scope.b() is not compared, so
            // onHelpersChanged cannot fire.
            composer.B()
        }
    }
}
