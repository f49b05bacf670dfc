/*
 * Renders the label of a full-width action button row: text is resolved through StringResolver and
 * drawn in the theme's button text style, recolored to contentColor at 17sp. The row calls invoke
 * with its RowScope, the Composer and a bit mask, while text, dirty and contentColor are fixed at
 * construction and read on every call.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.foundation.layout.RowScope
import app.core.Sp
import app.core.StringResolver
import androidx.compose.ui.text.TextStyle
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Content of the full-width activity action button row: the resolved label text,
 * drawn in [contentColor] at 17sp.
 */
internal class FullWidthActivityActionButtonRowContent(
    private val text: String,
    private val dirty: Int,
    private val contentColor: Long,
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        val content = p2
        // Despite its name this value is only used as a bit mask: when its bits under 81 equal
        // exactly 16 and content.t() is true, the body is bypassed and only content.B() runs; e.g.
        // 16 defers to t(), while 17 (17 and 81 = 17) always renders.
        val currentCompositeKeyHash = p3
        // START OF COMPOSABLE BODY
        if ((currentCompositeKeyHash and 81) != 16 || !content.t()) {
            if (ComposerKt.M()) {
                // The key 1346158889 and label are fixed for this lambda; this call and
                // ComposerKt.W() below sit under the same ComposerKt.M() guard and must stay
                // paired.
                ComposerKt.X(1346158889, currentCompositeKeyHash, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.FullWidthActivityActionButtonRow.<anonymous> (UpcomingActivityCardRenderer.kt:736)")
            }
            // The third resolve argument combines StringResolver.stableBits shifted up three bits
            // with bits 7 to 9 of dirty moved down to bits 1 to 3; e.g. dirty 448 gives 448 shr 6
            // = 7, and 7 and 14 = 6.
            TextKt.b(
                StringResolver.instance.resolve(
                    text,
                    content,
                    (StringResolver.stableBits shl 3) or
                            ((dirty shr 6) and 14)
                ),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                TextStyle.copy(
                    GarnoFenAppTheme.getTypography(
                        content,
                        GarnoFenAppTheme.stableBits
                    ).buttonText().textStyle(),
                    contentColor,
                    Sp.of(17),
                    null,
                    null,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    null,
                    null,
                    4194300,
                    null
                ),
                content,
                0,
                0,
                65534
            )
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
            // END OF COMPOSABLE BODY
        } else {
            content.B()
        }
    }
}
