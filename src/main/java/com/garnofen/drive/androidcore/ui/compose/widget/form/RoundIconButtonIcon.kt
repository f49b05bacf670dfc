/*
 * Draws a drawable resource as row content, stretched to the row's full width and tinted with
 * iconColor through ColorFilter.tint. The painter is loaded through PainterResources with the
 * current composer. The image has no content description.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.core.ColorFilter
import app.core.PainterResources
import androidx.compose.foundation.layout.RowScope

internal class RoundIconButtonIcon(
    private val icon: Int,
    private val dirty: Int,
    private val iconColor: Color,
) : Function3<RowScope, Composer?, Int, Unit> {
    private fun drawIcon(
        rowScope: RowScope,
        composer: Composer?,
        i: Int
    ) {
        // The painter mask keeps only bits 1 to 3 of dirty: for dirty = 22 (binary 10110) it is 6
        // (binary 0110).
        Image(
            painter = PainterResources.painterResource(
                resourceId = icon,
                resolverScope = composer,
                mask = dirty and 14,
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            colorFilter = ColorFilter.tint(
                color = iconColor,
            ),
        )
    }

    override fun invoke(scope: RowScope, composer: Composer?, changed: Int) {
        drawIcon(scope, composer, changed)
    }
}
