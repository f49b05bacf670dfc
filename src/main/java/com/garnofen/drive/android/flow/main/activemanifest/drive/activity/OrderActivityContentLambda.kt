/*
 * Renders the body of the sort-and-filter dialog as a padded, scrollable column: two list-order
 * radio options, a switch for finished stops, and a close button. The shown values come only from
 * the constructor (currentlySelectedOrder and displayOptions), so showing a changed selection
 * needs a new instance built with new values. Every user action is routed through
 * stopListComposer. The radio rows go through RenderOrderByDialogRadioOption, the switch goes to
 * the presenter through OrderActivityFilterToggleLambda, and close clears showOrderDialog through
 * OrderActivityHideDialogLambda.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestListOrder
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import app.core.DisplayOptions
import com.garnofen.drive.R

/** Composable lambda for order activity dialog content. */
internal class OrderActivityContentLambda(
    private val stopListComposer: ActiveManifestStopListComposer,
    private val currentlySelectedOrder: ActiveManifestListOrder,
    private val displayOptions: DisplayOptions,
) {
    @Composable
    operator fun invoke() {
        // The remembered state keeps the scroll position across recompositions of this call
        // instead of resetting to the top.
        val scrollState = rememberScrollState()
        // verticalScroll moves the content with the scroll state, so tall dialog content can be
        // scrolled into view.
        Column(
            modifier = Modifier
                .padding(SrPageStyle.startPadding)
                .verticalScroll(scrollState),
        ) {
            // -- Manifest Sort Order
            Text(
                text = stringResource(R.string.manifest_orderBy_label),
                style = GarnoFenAppTheme.typography.body.medium,
                color = GarnoFenAppTheme.colors.onSurface
            )

            // This 16dp gap separates the sort label from its options.
            Spacer(Modifier.Companion.size(16.dp))

            // Call order is on-screen order, so Itinerary is listed first. Both rows receive the
            // same currentlySelectedOrder alongside their own value.
            stopListComposer
                .RenderOrderByDialogRadioOption(
                    currentlySelectedValue = currentlySelectedOrder,
                    value = ActiveManifestListOrder.Itinerary,
                    label = R.string.manifest_orderBy_itinerary
                )
            // This is the second option, for ordering by creation time.
            stopListComposer
                .RenderOrderByDialogRadioOption(
                    currentlySelectedValue = currentlySelectedOrder,
                    value = ActiveManifestListOrder.CreatedAt,
                    label = R.string.manifest_orderBy_createTime
                )

            // This 16dp gap separates the sort section from the filters section.
            Spacer(Modifier.Companion.size(16.dp))

            // -- Manifest Filters
            Text(
                text = stringResource(R.string.manifest_filters_label),
                style = GarnoFenAppTheme.typography.body.medium,
                color = GarnoFenAppTheme.colors.onSurface
            )

            // The switch shows displayOptions.isFinishedJobsIncluded and does not flip itself; it
            // changes only when the presenter update comes back as new display options.
            SrForm
                .SwitchWithLabel(
                    text = stringResource(R.string.manifest_filters_includeFinishedStops),
                    isEnabled = displayOptions.isFinishedJobsIncluded,
                    onCheckedChange = OrderActivityFilterToggleLambda(stopListComposer)
                )

            // The larger 32dp gap sets the close button apart from the settings above it.
            Spacer(Modifier.Companion.size(32.dp))

            // Close dispatches nothing beyond hiding the dialog, since it only sets
            // showOrderDialog to false.
            SrForm
                .ActionButton(
                    text = stringResource(R.string.close),
                    backgroundColor = GarnoFenAppTheme.colors.primary,
                    contentColor = GarnoFenAppTheme.colors.onPrimary,
                    onClick = OrderActivityHideDialogLambda(stopListComposer)
                )
        }
    }
}
