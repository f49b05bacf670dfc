/*
 * Builds the card content of the upcoming activity card scaffold: a surface filling 90% of the
 * width, made clickable through a remembered ResetMinimizedAction bound to isMinimized and wrapped
 * by the vertical swipe detector. The surface's content is a MinimizedContent around the supplied
 * minimized content. Shape, background color and elevation come from the captured CardStyle.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.ui.Modifier
import app.core.CardStyle
import app.core.ComposableLambdas
import app.core.ScaffoldContentScope
import com.garnofen.drive.android.ui.compose.detect.ComposeVerticalSwipeDetector

/**
 * Card content of the upcoming activity card scaffold: a clickable surface with swipe detection
 * that shows the minimized content
 */
internal class UpcomingActivityCardScaffold2(
    private val isMinimized: MutableState<Boolean>,
    private val dirty: Int,
    private val cardSpec: CardStyle,
    private val swipeGestureDetector: ComposeVerticalSwipeDetector,
    private val minimizedContent: Function2<Composer, Int, Unit>,
) : Function3<ScaffoldContentScope, Composer, Int, Unit> {
    override fun invoke(p1: ScaffoldContentScope, p2: Composer, p3: Int) {
        drawSwipeableCard(p1, p2, p3)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun drawSwipeableCard(scope: ScaffoldContentScope, composer: Composer, p2: Int) {
        // Unlike the content renderers, no skip check is made here, so every invocation builds and
        // emits the surface.
        if (isTraceInProgress()) {
            traceEventStart(
                -1082960528, p2, -1,
                "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingActivityCardScaffold.<anonymous> (UpcomingActivityCardRenderer.kt:282)"
            )
        }
        // fillMaxWidth(0.9f) takes 90% of the incoming width, for example 360 dp of a 400 dp
        // constraint.
        val sizedModifier = Modifier.fillMaxWidth(0.9f)
        // Click handler is remembered and recreated only when isMinimized changes
        composer.startReplaceableGroup(1157296644)
        // Comparing the holder keeps the same click handler across recompositions while the same
        // isMinimized instance is passed; Composer.Empty on the first run forces creation.
        val isMinimizedChanged = composer.changed(isMinimized)
        var onCardClick = composer.rememberedValue()
        if (isMinimizedChanged || onCardClick === Composer.Empty) {
            onCardClick = ResetMinimizedAction(isMinimized)
            composer.updateRememberedValue(onCardClick)
        }
        composer.endReplaceableGroup()
        // The swipe detector is applied on top of the clickable, sized modifier, so click and
        // swipe handling share one modifier chain on the surface.
        val cardModifier = sizedModifier.clickable(onClick = onCardClick as () -> Unit)
        Surface(
            modifier = swipeGestureDetector.applyVerticalSwipeDetector(cardModifier),
            shape = cardSpec.shape(),
            color = cardSpec.backgroundColor(),
            elevation = cardSpec.elevation,
            content = ComposableLambdas.composableLambda(
                composer,
                -403329108,
                true,
                MinimizedContent(minimizedContent, dirty)
            ),
            composer = composer,
            changed = 1572864,
            mask = 24
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
