/*
 * Wraps button row content in a content alpha and a text style so it can be passed wherever a
 * composable taking a Composer and an Int is expected. When invoked, it provides LocalContentAlpha
 * from the color that SrForm.resolveColor derives from contentColorDelegate. It then makes
 * MaterialTheme's body1 the current text style and lays out content in a Row with start
 * arrangement and vertically centred children.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import app.core.Alignment2
import app.core.ButtonDefaults
import app.core.MaterialTheme
import app.core.PaddingValues
import androidx.compose.foundation.layout.RowScope
import app.core.ValueHolder2

internal class OutlinedLongPressColorProvider(
    private val contentColorDelegate: ValueHolder2,
    private val contentPadding: PaddingValues,
    private val content: @Composable (RowScope.() -> Unit),
    private val dirty1: Int,
) : Function2<Composer?, Int, Unit> {
    private fun provideContentColor(composer: Composer?, i: Int) {
        // Only the alpha of the resolved color is provided. LocalContentColor is left as the
        // enclosing scope set it, so content keeps its own color but takes on this transparency.
        CompositionLocalProvider(
            LocalContentAlpha provides SrForm.resolveColor(contentColorDelegate).alpha,
        ) {
            // defaultMinSize lets the row grow beyond the ButtonDefaults minimum width and height
            // but never be laid out smaller. Because padding comes after it in the modifier chain,
            // contentPadding is applied inside those minimums rather than added to them.
            ProvideTextStyle(
                value = MaterialTheme.typography.body1,
                content = {
                    Row(
                        modifier = Modifier
                            .defaultMinSize(
                                minWidth = ButtonDefaults.MinWidth,
                                minHeight = ButtonDefaults.MinHeight,
                            )
                            .padding(
                                paddingValues = contentPadding,
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment2.CenterVertically,
                        content = content,
                    )
                },
            )
        }
    }

    override fun invoke(composer: Composer?, changed: Int) {
        provideContentColor(composer, changed)
    }
}
