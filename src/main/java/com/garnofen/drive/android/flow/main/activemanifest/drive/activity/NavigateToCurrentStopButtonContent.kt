/*
 * Renders the navigate-to-current-stop button content: a 24dp navigation icon tinted with the
 * theme's icon color, then content wrapped in an animated visibility that is visible only while
 * isMinimized is false. The incoming bit mask is first completed for the RowScope argument, then
 * decides whether the body runs and is forwarded to the visibility call.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import app.core.Dp
import app.core.PainterResources
import androidx.compose.foundation.layout.RowScope
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Content of the navigate-to-current-stop button: the navigation icon and, while not
 * minimized, an animated label.
 */
internal class NavigateToCurrentStopButtonContent(
    private val isMinimized: Boolean,
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        val rowScope = p1
        val content = p2
        val currentCompositeKeyHash = p3
        // START OF COMPOSABLE BODY
        var changedRowScope = currentCompositeKeyHash
        if ((currentCompositeKeyHash and 14) == 0) {
            // Bits 1 to 3 are filled only when empty, with 4 if content.P(rowScope) is true and 2
            // otherwise; e.g. input 16 becomes 20 or 18.
            changedRowScope = currentCompositeKeyHash or if (content.P(rowScope)) 4 else 2
        }
        // Only 18 under mask 91 can bypass the body: 18 then defers to content.t(), while 20 (20
        // and 91 = 16) always renders.
        if ((changedRowScope and 91) != 18 || !content.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(448530314, changedRowScope, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.NavigateToCurrentStopButton.<anonymous> (UpcomingActivityCardRenderer.kt:927)")
            }
            IconKt.a(
                PainterResources.painterResource(R.drawable.ic_directions_navigation, content, 0),
                null,
                SizeKt.o(Modifier, Dp.of(24)),
                GarnoFenAppTheme.getColors(
                    content,
                    GarnoFenAppTheme.stableBits
                ).iconTint(),
                content,
                440,
                0
            )
            // Only the RowScope bits (mask 14) of the completed mask are passed down, combined
            // with 0x180000.
            AnimatedVisibilityKt.d(rowScope, !isMinimized, null, null, null, null, `ComposableSingletons$UpcomingActivityCardRendererKt`.a.f(), content, (changedRowScope and 14) or 0x180000, 30)
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
            // END OF COMPOSABLE BODY
        } else {
            content.B()
        }
    }
}
