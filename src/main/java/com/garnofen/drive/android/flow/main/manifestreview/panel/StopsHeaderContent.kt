/*
 * Builds the stop list's header row, with the stops title on the left and the ordering button on
 * the right. It is declared on LazyItemScope, so it can only be called from inside a lazy list
 * item.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.SrWidgetStyle

@Composable
internal fun LazyItemScope.StopsHeaderContent(
    listComposer: ManifestReviewStopListComposer
) {
    // Full width combined with SpaceBetween pushes the two children to opposite edges, however
    // long the title is.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        SrWidgetStyle.AppBarTitle(
            text = stringResource(R.string.stops)
        )
        listComposer.OrderActivityListByButton()
    }
}
