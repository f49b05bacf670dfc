/*
 * Supplies fixed composable content for the manual reordering page. Row-scoped lambdas fill
 * buttons: undo, redo, cancel, save and an insert-below icon. Column-scoped lambdas draw a spacer
 * and a divider. Each lambda is a val created once inside a nested object, so every caller shares
 * the same instance. Their strings and drawables are read from resources when they compose.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle

/**
 * Composable content lambdas shared by the manual reordering page.
 */
internal object ComposableSingletons {

    internal object ManualReorderingPageComposerKt {

        /**
         * The icon has a null content description, so accessibility services read only the text
         * beside it. The icon is 12dp wide, followed by a 4dp gap.
         */
        val undoButtonLambda: @Composable RowScope.() -> Unit = {
            Icon(painterResource(R.drawable.ic_undo), null, Modifier.size(12.dp))
            Spacer(Modifier.width(4.dp))
            Text(stringResource(R.string.undo))
        }

        /**
         * The gap height comes from SrPageStyle.verticalSpacing, so it follows the page's standard
         * spacing.
         */
        val spacerLambda: @Composable ColumnScope.() -> Unit = {
            Spacer(Modifier.height(SrPageStyle.verticalSpacing))
        }

        /**
         * This button has no text, so the icon carries its own description, written as a literal
         * rather than read from resources.
         */
        val insertBelowIconLambda: @Composable RowScope.() -> Unit = {
            Icon(painterResource(R.drawable.ic_vertical_align_bottom), "Insert below", Modifier.size(18.dp))
        }

        val cancelLabelLambda: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.cancel))
        }

        val saveLabelLambda: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.save))
        }

        /**
         * Uses the same 12dp icon and 4dp gap as the undo content.
         */
        val redoButtonLambda: @Composable RowScope.() -> Unit = {
            Icon(painterResource(R.drawable.ic_redo), null, Modifier.size(12.dp))
            Spacer(Modifier.width(4.dp))
            Text(stringResource(R.string.redo))
        }

        /**
         * The Box sets no width, so the width of the 1dp grey line depends on the constraints the
         * enclosing column gives it.
         */
        val dividerLambda: @Composable ColumnScope.() -> Unit = {
            Box(Modifier.height(1.dp).background(Color.LightGray)) {}
        }
    }
}
