/*
 * Renders the rewind button content: a 12dp rewind icon whose rotation animates toward 0 degrees
 * while the list is scrolled ahead of the selected stop and toward 180 degrees otherwise. When an
 * in-progress stop ordinal is known, RewindOrdinalLabel follows inside an animated visibility
 * shown only while not minimized. The incoming bit mask is completed for the RowScope, gates the
 * body and is passed on to the visibility call.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import app.core.ComposableLambdas
import app.core.Dp
import app.core.PainterResources
import app.core.RotateModifier
import androidx.compose.foundation.layout.RowScope
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Content of the rewind button: the rewind icon, rotated by whether the list is scrolled
 * ahead of the selected stop, and, when an in-progress stop ordinal is known, its label
 * shown while not minimized.
 */
internal class RewindToSelectedActivityButtonContent(
    private val isScrolledAheadOfSelectedStop: Boolean,
    private val inProgressStopOrdinal: Int?,
    private val isMinimized: Boolean,
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        val rowScope = p1
        val content = p2
        val currentCompositeKeyHash = p3
        // START OF COMPOSABLE BODY
        var changedRowScope = currentCompositeKeyHash
        if ((currentCompositeKeyHash and 14) == 0) {
            // Bits 1 to 3 are filled only when empty: 4 if content.P(rowScope) is true, 2
            // otherwise; e.g. 0 becomes 4 or 2.
            changedRowScope = currentCompositeKeyHash or if (content.P(rowScope)) 4 else 2
        }
        if ((changedRowScope and 91) != 18 || !content.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(-1462489163, changedRowScope, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.RewindToSelectedActivityButton.<anonymous> (UpcomingActivityCardRenderer.kt:973)")
            }
            // The target is 0f when isScrolledAheadOfSelectedStop is true and 180f when false; the
            // animated state is read below as a Number and converted to Float for the rotation.
            val rotation = AnimateAsStateKt.e(
                if (isScrolledAheadOfSelectedStop) 0f else 180f,
                null,
                0f,
                null,
                null,
                content,
                0,
                30
            )
            IconKt.a(
                PainterResources.painterResource(R.drawable.ic_rewind_alt, content, 0),
                null,
                RotateModifier.rotate(
                    SizeKt.o(Modifier, Dp.of(12)),
                    (rotation.getValue() as Number).toFloat(),
                ),
                GarnoFenAppTheme.getColors(
                    content,
                    GarnoFenAppTheme.stableBits
                ).iconTint(),
                content,
                56,
                0
            )
            // With a null inProgressStopOrdinal no label is composed at all rather than merely
            // hidden; key 1741989463 matches the one RewindOrdinalLabel reports.
            inProgressStopOrdinal?.let { ordinal ->
                AnimatedVisibilityKt.d(rowScope, !isMinimized, null, null, null, null, ComposableLambdas.composableLambda(content, 1741989463, true, RewindOrdinalLabel(ordinal)), content, (changedRowScope and 14) or 0x180000, 30)
            }
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
            // END OF COMPOSABLE BODY
        } else {
            content.B()
        }
    }
}
