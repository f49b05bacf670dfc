/*
 * Lays out the body of the list-ordering dialog as a title above one radio option per supported
 * order. Each option gets the current order, so listComposer can decide which one shows as
 * selected.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.ManifestReviewListOrder

@Composable
internal fun OrderActivityListByDialogContent(
    listComposer: ManifestReviewStopListComposer,
    currentlySelectedOrder: ManifestReviewListOrder
) {
    // SrPageStyle.topBarHeight is used as padding on every side, not just the top, so it insets
    // the whole dialog content.
    Column(
        modifier = Modifier.padding(SrPageStyle.topBarHeight),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(R.string.manifest_orderBy_label),
            color = GarnoFenAppTheme.colors.onSurface,
            style = GarnoFenAppTheme.typography.titleMedium.bold
        )
        // Fixed 16dp gap separating the title from the first option.
        Spacer(modifier = Modifier.height(16.dp))
        // The order of these calls is the on-screen order, so Itinerary appears above CreatedAt.
        // Supporting another ManifestReviewListOrder means adding another call here with its own
        // label resource.
        listComposer.OrderActivityListByDialogRadioOption(
            orderedBy = currentlySelectedOrder,
            listOrder = ManifestReviewListOrder.Itinerary,
            labelRes = R.string.manifest_orderBy_itinerary
        )
        listComposer.OrderActivityListByDialogRadioOption(
            orderedBy = currentlySelectedOrder,
            listOrder = ManifestReviewListOrder.CreatedAt,
            labelRes = R.string.manifest_orderBy_createTime
        )
    }
}
