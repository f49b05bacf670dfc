/*
 * Holds the shared spacing values that pages lay out with, and the top app bar they put above
 * their content. The paddings are fixed dp values, and each alias below resolves to one of them,
 * so changing startPadding, topSmallPadding or largePadding moves every page that reads the
 * matching alias. ScaffoldTopAppBar draws the theme's primary-coloured bar with
 * NavigateBackScaffoldIcon as its navigation icon, and PageTopBar only forwards to it.
 */
package com.garnofen.drive.androidcore.ui.compose.style

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.R
import common.PageDimens

object SrPageStyle {
    val topSmallPadding = 8.dp
    val bottomSmallPadding = 8.dp
    val startPadding = 16.dp
    val endPadding = 16.dp
    val topBarHeight = PageDimens.topBarHeight
    val largePadding = 32.dp
    /**
     * Same 32 dp as largePadding, but it is a separate value, so changing one leaves the other as
     * it is.
     */
    val largePaddingAlt = 32.dp

    // The names the pages read their paddings and spacings by, on the values above: content and
    // cards get the side padding, list items and vertical gaps the small one.
    val pagePadding = startPadding
    val linearLayoutPadding = startPadding
    val horizontalPadding = startPadding
    val padding = startPadding
    val cardPadding = startPadding
    val itemPadding = topSmallPadding
    val paddingSizeDp = topSmallPadding
    /**
     * The gap after a form is tied to largePadding, giving 32 dp.
     */
    val sizeAfterForm = largePadding

    @Composable
    fun NavigateBackScaffoldIcon(onClickBackButton: () -> Unit) {
        IconButton(onClick = onClickBackButton) {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_back),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
        }
    }

    @Composable
    fun ScaffoldTopAppBar(title: String, onClickBackButton: () -> Unit) {
        TopAppBar(
            title = { Text(text = title) },
            navigationIcon = {
                NavigateBackScaffoldIcon(onClickBackButton = onClickBackButton)
            },
            backgroundColor = GarnoFenAppTheme.colors.primary,
            contentColor = GarnoFenAppTheme.colors.onPrimary,
            elevation = 4.dp
        )
    }

    /** The top bar with a back arrow, under the name the address book page gives it. */
    @Composable
    fun PageTopBar(title: String, onNavigateUp: () -> Unit) = ScaffoldTopAppBar(title, onNavigateUp)

    /**
     * Another name for textTopPaddingForImageSize, with the same result for every size.
     */
    @Composable
    fun textTopOffset(imageSize: Dp): Dp = textTopPaddingForImageSize(imageSize)

    /**
     * Top padding that lines text up beside an image of the given size. Exactly 16 dp gives 4 dp,
     * and any other size, such as 24 dp, gives 0 dp. Dp compares by value, so 16.0.dp also
     * matches.
     */
    @Composable
    fun textTopPaddingForImageSize(imageSize: Dp): Dp {
        return when (imageSize) {
            16.dp -> 4.dp
            else -> (imageSize * 0)
        }
    }

}
