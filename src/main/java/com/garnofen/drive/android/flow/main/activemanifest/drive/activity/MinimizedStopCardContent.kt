/*
 * Renders the minimized stop card's row content: the stop's number as an inline badge in
 * itemStyle, then an 8dp spacer after it. Both values come from the constructor, and the row
 * invokes this lambda with the Composer and a bit mask.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import app.core.Dp
import androidx.compose.foundation.layout.RowScope
import app.core.Spacer
import app.core.StopStyle
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem.StopItem
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Content of the minimized stop card: the stop number badge in [itemStyle],
 * followed by an 8dp wide spacer.
 */
internal class MinimizedStopCardContent(
    private val itemStyle: StopStyle,
    private val stopItem: StopItem,
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        val content = p2
        // Used as a bit mask: bits under 81 equal to 16 together with content.t() being true
        // bypass the badge and spacer and call content.B() instead.
        val currentCompositeKeyHash = p3
        // START OF COMPOSABLE BODY
        if ((currentCompositeKeyHash and 81) != 16 || !content.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(982007601, currentCompositeKeyHash, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.MinimizedStopCard.<anonymous> (UpcomingActivityCardRenderer.kt:846)")
            }
            // The badge is emitted before the spacer, so swapping these calls would move the gap
            // in front of the number.
            StopActivityComposer.instance.stopNumberInlineBadge(itemStyle, stopItem.getStopNumber(), content, 384)
            Spacer.render(SizeKt.C(Modifier, Dp.of(8)), content, 6)
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
            // END OF COMPOSABLE BODY
        } else {
            content.B()
        }
    }
}
