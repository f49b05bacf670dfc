/*
 * Builds the ConstraintLayout host for the card and hands the drawing to
 * CardConstraintLayoutContent. A Measurer, a ConstraintLayoutScope and a MutableState starting at
 * false are each created only when composer.f() returns Composer.Companion.a(); otherwise the
 * object f() returned is reused. ConstraintLayoutKt.f turns the scope, state and measurer into a
 * pair whose parts become the MeasurePolicy and the helpers callback. LayoutKt.a then receives a
 * semantics modifier binding the same measurer, a composable lambda over
 * CardConstraintLayoutContent, and that policy.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.constraintlayout.compose.ConstraintLayoutKt
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import com.garnofen.drive.android.ui.compose.detect.ComposeVerticalSwipeDetector
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import app.core.CardStyle
import app.core.ItemStyle
import androidx.compose.ui.layout.MeasurePolicy
import app.core.MutableStateFactory
import androidx.compose.runtime.MutableState
import app.core.ComposableLambdas

/**
 * Inner content for the card scaffold - uses Compose-based ConstraintLayout.
 */
internal class UpcomingActivityCardScaffoldContent(
    private val isMinimized: MutableState<Boolean>,
    private val dirty: Int,
    private val onClick: () -> Unit,
    private val cardSpec: CardStyle,
    private val itemStyle: ItemStyle,
    private val swipeGestureDetector: ComposeVerticalSwipeDetector,
    private val cardContent: (Composer, Int) -> Unit,
    private val stopNumberContent: (BoxScope, Composer, Int) -> Unit,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) = renderCardScaffold(animatedVisibilityScope, composer, changed)

    private fun renderCardScaffold(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        if (ComposerKt.M()) {
            ComposerKt.X(
                -1949865991,
                changed,
                -1,
                "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingActivityCardScaffold.<anonymous> (UpcomingActivityCardRenderer.kt:233)"
            )
        }
        
        val modifier: Modifier = Modifier.Companion
        val minimized = isMinimized
        val dirtyFlags = dirty
        val clickAction = onClick
        val spec = cardSpec
        val style = itemStyle
        val detector = swipeGestureDetector
        val content = cardContent
        val numberContent = stopNumberContent
        composer.e(-270267587)
        // Unlike the keyed checks in CardConstraintLayoutContent, these three have no P() input,
        // so each object is made once and then reused for as long as f() returns it.
        composer.e(-3687241)
        var remembered = composer.f()
        if (remembered == Composer.Companion.a()) {
            remembered = Measurer()
            composer.I(remembered)
        }
        composer.M()
        val measurer = remembered as Measurer
        composer.e(-3687241)
        remembered = composer.f()
        if (remembered == Composer.Companion.a()) {
            remembered = ConstraintLayoutScope()
            composer.I(remembered)
        }
        composer.M()
        val scope = remembered as ConstraintLayoutScope
        composer.e(-3687241)
        remembered = composer.f()
        if (remembered == Composer.Companion.a()) {
            remembered = MutableStateFactory.mutableStateOf(false, null, 2, null)
            composer.I(remembered)
        }
        composer.M()
        val remeasureState = remembered as MutableState<Boolean>
        // The same scope, remeasureState and measurer instances go into every call, so the policy
        // and callback work on the objects kept above.
        val pair = ConstraintLayoutKt.f(
            257,
            scope,
            remeasureState,
            measurer,
            composer,
            4544
        )
        // The casts fix the pair's order: first must be a MeasurePolicy and second a () -> Unit,
        // or a ClassCastException is thrown here.
        val measurePolicy = pair.first as MeasurePolicy
        val onHelpersChanged = pair.second as () -> Unit
        // One measurer instance reaches both ConstraintMeasurerBinder and ConstraintLayoutKt.f.
        // The content lambda receives scope and onHelpersChanged from this same pass, together
        // with the card fields copied into locals above.
        LayoutKt.a(
            SemanticsModifierKt.b(
                modifier,
                false,
                ConstraintMeasurerBinder(measurer),
                1,
                null
            ),
            ComposableLambdas.composableLambda(
                composer,
                -819894182,
                true,
                CardConstraintLayoutContent(
                    scope, onHelpersChanged,
                    minimized, dirtyFlags, clickAction, spec, style, detector, content,
                    numberContent, 6
                )
            ),
            measurePolicy,
            composer,
            48,
            0
        )
        composer.M()
        if (ComposerKt.M()) {
            ComposerKt.W()
        }
    }
}
