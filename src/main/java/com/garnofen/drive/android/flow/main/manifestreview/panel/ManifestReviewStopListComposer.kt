/*
 * Draws a manifest review stop list with Jetpack Compose and holds the small amount of UI state
 * that list needs. renderStopsListPanel is the entry point: it remembers a coroutine scope and a
 * list state, shows the ordering dialog while its flag is set, and lays out a header button
 * followed by one bordered card per stop. Tapping a card toggles a single selected activity, which
 * swaps that card's compact icon row for a column of detail rows, reports the tap through
 * onActivitySelected, and may scroll the list. Order choices go to orderSelectionHandler, and
 * proof-of-delivery photos and signatures open as fragment dialogs through the child fragment
 * router. Each card records its list index as it composes, so showActivity can later scroll to
 * that stop.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import app.core.ChildFragmentRouter
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.PodPhotoDisplayDialog
import com.garnofen.drive.android.flow.main.activemanifest.pod.signature.SignatureDisplayDialog
import com.garnofen.drive.androidcore.ui.compose.control.BottomSheetController
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.ThemePalette
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.ManifestReviewListOrder
import common.ActivityTextFormatter
import app.core.ManifestDateConfig
import common.ManifestReviewBottomSheetViewState
import app.core.ManifestReviewStopItem as ManifestReviewListItem
import common.ManifestTimeFormatter
import common.MaStatusColors
import app.core.MaStatusEvent
import common.MaStatusTint
import common.OptionalValue
import common.OrderSelectionHandler
import app.core.PodPhoto
import app.core.PodSignature
import common.SrDimens
import app.core.TimeConstraintViolation
import common.timeCommitMessage
import common.dialog
import common.dialogSurface
import common.link
import common.row
import common.rowAlternate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps its state in plain fields and Compose state objects rather than in composable parameters,
 * so one instance should serve one rendered panel. The scroll helpers depend on
 * renderStopsListPanel having been composed at least once.
 */
class ManifestReviewStopListComposer(
    private val fragmentManagerProvider: ChildFragmentRouter,
    private val bottomSheetController: BottomSheetController,
    private val onActivitySelected: (ActivityId) -> Unit,
    private val orderSelectionHandler: OrderSelectionHandler
) {

    /**
     * Shared size for every small icon, and the input to SrPageStyle.textTopOffset, which lines
     * text up beside those icons.
     */
    private val iconSize = 16.dp

    /**
     * Vertical gap added below each detail row by renderStopDetailsRow, including the last one.
     */
    private val rowSpacing = 6.dp

    /**
     * Horizontal gap placed after each symbol in the collapsed row, including the status and
     * violation indicators.
     */
    private val columnSpacing = 10.dp

    /**
     * Assigned on every pass of renderStopsListPanel. Reading it before the first composition
     * throws UninitializedPropertyAccessException, so onClickActivity and showActivity must not
     * run before then.
     */
    private lateinit var coroutineScope: CoroutineScope

    /**
     * Also assigned in renderStopsListPanel. rememberLazyListState returns the same instance
     * across recompositions, so scroll calls always target the list on screen.
     */
    private lateinit var listState: LazyListState

    /**
     * Filled by renderStopRow only when a card composes. LazyColumn composes only rows near the
     * viewport, so a stop that has never been scrolled into view has no entry yet. Entries are
     * added or overwritten and never removed.
     */
    private val stopIndexByActivity = mutableMapOf<ActivityId, Int>()

    /**
     * A Compose state, so setting it recomposes renderStopsListPanel, which then shows or drops
     * the ordering dialog.
     */
    private val orderDialogVisibleState = mutableStateOf(false)

    /**
     * Holds at most one activity id. Only the card whose id matches it shows the expanded details;
     * every other card shows the symbol row.
     */
    private val selectedActivityState = mutableStateOf<OptionalValue<ActivityId>>(OptionalValue.none())

    /**
     * Toggles selection and then reports it. Tapping a new card selects it, which also collapses
     * any card that was open before. Tapping the open card clears the selection.
     */
    private fun onClickActivity(activityId: ActivityId, listItemIndex: Int) {
        // True when this activity is the one already expanded, so the tap should collapse it.
        val optionsVisible = selectedActivityState.value.orNull() == activityId
        selectedActivityState.value = if(optionsVisible) {
            OptionalValue.none()
        } else {
            OptionalValue.of(activityId)
        }

        // Called on every tap, whether the card is opening or closing.
        onActivitySelected(activityId)

        // Scrolls only while the bottom sheet is expanded. The scroll is launched in the
        // remembered scope because scrollToItem suspends. The index counts rows within the
        // activities list.
        if(bottomSheetController.isExpanded) {
            coroutineScope.launch {
                listState.scrollToItem(listItemIndex)
            }
        }
    }

    /**
     * Public entry point that scrolls to a stop by its id rather than by a tap.
     */
    @Suppress("unused")
    fun showActivity(activityId: ActivityId) {
        // Null when the stop's row has never been composed, for example a stop far below the
        // visible part of the list.
        val targetIndex = stopIndexByActivity[activityId]

        // An unknown id is ignored quietly: the list does not scroll.
        if(targetIndex != null) {
            coroutineScope.launch {
                listState.scrollToItem(targetIndex)
            }
        }
    }

    /**
     * Opens the photo viewer only when a fragment manager is available and there is at least one
     * photo. Otherwise it does nothing.
     */
    private fun showPodPhotos(podPhotos: List<PodPhoto>) {
        val fragmentManager = fragmentManagerProvider.fragmentManager
        // The fragment manager is read on every call rather than stored, so it reflects the
        // router's current state.
        if(fragmentManager != null && podPhotos.isNotEmpty()) {
            PodPhotoDisplayDialog.newInstance(podPhotos).show(fragmentManager, "PodPhotoDisplay")
        }
    }

    /**
     * Opens the signature viewer only when the router currently supplies a fragment manager.
     */
    private fun showSignature(podSignature: PodSignature) {
        val fragmentManager = fragmentManagerProvider.fragmentManager
        if(fragmentManager != null) {
            SignatureDisplayDialog.create(podSignature).show(fragmentManager, "SignatureDisplayDialog")
        }
    }

    /**
     * Draws one horizontal strip of indicators shown while a card is collapsed. The order is
     * fixed: the status badge and time, then the violation warning, then phone, contact person,
     * notes, photos and signature icons. Each item appears only when its data exists. Phone,
     * contact person and notes are null-checked and also skipped when blank.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    @Composable
    private fun renderCollapsedSymbolRow(
        activity: ManifestReviewListItem.ManifestReviewStopListItem,
        manifestDateConfig: ManifestDateConfig
    ) {
        // Start arrangement keeps the icons packed from the left, so missing items leave no gaps.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // display configured symbols for the given activity
            // the purpose of this section is to display what objects are available for this stop

            renderMaStatusIndicator(
                activity.details.latestStatusEvent,
                manifestDateConfig
            )

            // A violation adds the warning triangle and its text right after the status indicator.
            activity.timeConstraintViolation?.let {
                renderTimeConstraintViolationIndicator(it)
            }

            // A phone that is present but blank, such as "  ", draws no icon.
            activity.details.phone?.also { stopPhone ->
                if(stopPhone.isNotBlank()) {
                    // inform if stop phone exists
                    renderStopDataSymbol(R.drawable.ic_phone)
                }
            }

            activity.details.contactPerson?.also { stopPerson ->
                if(stopPerson.isNotBlank()) {
                    // stop person name / contact person
                    renderStopDataSymbol(R.drawable.ic_person)
                }
            }

            activity.details.notes?.also { stopNotes ->
                if(stopNotes.isNotBlank()) {
                    // Drawn in the neutral symbol tint, like the other data icons here.
                    renderStopDataSymbol(R.drawable.ic_notes_scroll)
                }
            }

            // check if pod contain pictures, display if data exists
            if(activity.details.podPhotos.isNotEmpty()) {
                // An empty photo list counts as no photos, matching the check in showPodPhotos.
                renderStopDataSymbol(R.drawable.ic_camera)
            }

            // check if activity contain signature, display if signature exists
            if(activity.details.podSignature != null) {
                // Shows the icon for any non-null signature; its content is not inspected.
                renderStopDataSymbol(R.drawable.ic_signature)
            }
        }
    }

    /**
     * Lays out the detail rows of an expanded card from top to bottom. rowIndex counts the rows
     * that take part in color alternation. For example, with a created event, a finished event, an
     * active commit and a phone, the rows get 0, 1, 2 and 3, and renderStopDetailsRow colors them
     * plain, alternate, plain, alternate. If the created row is missing, the finished row takes 0
     * instead.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    @Composable
    private fun renderExpandedStopData(
        manifestDateConfig: ManifestDateConfig,
        activity: ManifestReviewListItem.ManifestReviewStopListItem
    ) {
        // A local var that restarts at 0 on each composition, so the alternation always starts
        // from the first visible row.
        var rowIndex = 0

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // managing data rows of stop details that may or may not exist
            // when data for a row with a sequence index exists, the row index shall be incremented.

            activity.details.statusHistory.lastEventOf(MaStatusCode.PENDING)?.let { mps ->
                // inform of MA creation time
                renderStopDetailsIconDataRow(
                    R.drawable.ic_ma_status_created,
                    text = stringResource(
                        R.string.created_at_template,
                        ManifestTimeFormatter.formatDateTime(
                            mps.time,
                            manifestDateConfig.dateFormat,
                            manifestDateConfig.timeZone
                        )
                    ),
                    allowMultiLine = false,
                    sequenceIndex = rowIndex
                )
                // Incremented only after a row is actually drawn, so skipped rows do not break the
                // alternation.
                rowIndex++
            }

            // Picks the latest finished-or-cancelled event and formats its date and time once for
            // whichever branch runs.
            activity.details.statusHistory.lastEventOfAny(MaStatusCode.FINISHED, MaStatusCode.CANCELLED)?.also { finish ->
                val statusTime = ManifestTimeFormatter.formatDateTime(
                    finish.time,
                    manifestDateConfig.dateFormat,
                    manifestDateConfig.timeZone
                )

                // Cancelled and finished get different icons, texts and tints. The explicit color
                // overrides the alternating row color.
                if(finish.status.code == MaStatusCode.CANCELLED) {
                    renderStopDetailsIconDataRow(
                        R.drawable.ic_ma_status_cancel,
                        text = stringResource(R.string.cancelled_at_template, statusTime),
                        allowMultiLine = false,
                        sequenceIndex = rowIndex,
                        color = MaStatusTint.cancelled
                    )
                }
                else {
                    renderStopDetailsIconDataRow(
                        R.drawable.ic_ma_status_finished,
                        text = stringResource(R.string.finished_at_template, statusTime),
                        allowMultiLine = false,
                        sequenceIndex = rowIndex,
                        color = MaStatusTint.finished
                    )
                }
                // Even with a fixed tint, this row still uses up a sequence index, so the next row
                // keeps the alternation going.
                rowIndex++
            }

            // The row appears only when the commit is active and timeCommitMessage produced a
            // text. If either check fails, the row is skipped and the index is not used.
            val commitTime = activity.details.timeCommit
            val commitMessage = timeCommitMessage(commitTime)
            // Built with renderStopDetailsRow directly rather than the one-icon helper, so a
            // second icon and text can share the row.
            if(commitTime.isActive() && commitMessage != null) {
                // inform of the committed time, with a warning when its constraint is violated
                renderStopDetailsRow(
                    sequenceIndex = rowIndex
                ) { rowColor ->
                    renderStopDetailsIconAndText(
                        R.drawable.ic_time_lock,
                        text = commitMessage,
                        rowColor = rowColor,
                        allowMultiLine = false
                    )

                    // The violation warning shares the commit row and is drawn in the warning
                    // color, not in the row's alternating color.
                    activity.timeConstraintViolation?.let { violation ->
                        Spacer(
                            modifier = Modifier.width(8.dp)
                        )

                        renderStopDetailsIconAndText(
                            R.drawable.ic_exclamation_triangle,
                            text = ActivityTextFormatter.violationText(violation),
                            rowColor = GarnoFenAppTheme.colors.warning,
                            allowMultiLine = false
                        )
                    }
                }
                rowIndex++
            }

            // The activity time comes from the list item itself rather than from its details.
            activity.activityTime?.let {
                // inform of activity time, if exists
                renderStopDetailsIconDataRow(
                    R.drawable.ic_clock,
                    text = ActivityTextFormatter.activityTimeText(it),
                    allowMultiLine = false,
                    sequenceIndex = rowIndex
                )
                rowIndex++
            }

            // takeIf turns a blank phone into null, so blank values skip the row and do not use up
            // an index.
            activity.details.phone?.takeIf { it.isNotBlank() }?.also {
                // display stop phone number if entry exists
                renderStopDetailsIconDataRow(
                    R.drawable.ic_phone,
                    text = it,
                    allowMultiLine = false,
                    sequenceIndex = rowIndex
                )
                rowIndex++
            }

            activity.details.contactPerson?.takeIf { it.isNotBlank() }?.also {
                // stop person name
                renderStopDetailsIconDataRow(
                    R.drawable.ic_person,
                    text = it,
                    allowMultiLine = false,
                    sequenceIndex = rowIndex
                )
                rowIndex++
            }

            // Notes is the last row given a sequence index, so no later row reads rowIndex and it
            // is not incremented. With allowMultiLine it can wrap to ten lines.
            activity.details.notes?.takeIf { it.isNotBlank() }?.also {
                // stop notes, may span multiple lines
                renderStopDetailsIconDataRow(
                    R.drawable.ic_notes_scroll,
                    text = it,
                    allowMultiLine = true,
                    sequenceIndex = rowIndex
                )
            }

            // check if pod contain pictures, display if data exists
            activity.details.podPhotos.also { podPhotos ->
                if(podPhotos.isNotEmpty()) {
                    // The photo and signature rows have no sequence index, so they take the plain
                    // row color. Because they have click handlers, their text uses the link color.
                    renderStopDetailsIconDataRow(
                        R.drawable.ic_camera,
                        text = stringResource(R.string.pod_photo_view_photo),
                        allowMultiLine = false,
                        onClick = { showPodPhotos(podPhotos) }
                    )
                }
            }

            // check if activity contain signature, display if signature exists
            activity.details.podSignature?.also { signature ->
                renderStopDetailsIconDataRow(
                    R.drawable.ic_signature,
                    text = stringResource(R.string.signature_view_signature),
                    allowMultiLine = false,
                    onClick = { showSignature(signature) }
                )
            }
        }
    }

    /**
     * Shows a tinted status icon with the event's time (no date) only for finished or cancelled
     * events. Pending and in-progress draw nothing, not even the trailing spacer.
     */
    @Composable
    private fun renderMaStatusIndicator(
        maStatusEvent: MaStatusEvent,
        manifestDateConfig: ManifestDateConfig
    ) {
        // The when is used as an expression, so it must cover every status code. Each branch
        // yields an icon and tint pair, which is destructured below.
        when(maStatusEvent.status.code) {
            // A null pair means the badge is skipped for stops that are not yet done.
            MaStatusCode.IN_PROGRESS,
            MaStatusCode.PENDING -> null to null

            MaStatusCode.FINISHED -> {
                R.drawable.ic_ma_status_finished to MaStatusTint.finished
            }

            MaStatusCode.CANCELLED -> {
                R.drawable.ic_ma_status_cancel to MaStatusTint.cancelled
            }
        }.let { (symbol, tint) ->
            if(symbol != null && tint != null) {
                // The icon and time are grouped so they stay centered against each other inside
                // the wider collapsed row.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val time = ManifestTimeFormatter.formatTime(
                        maStatusEvent.time,
                        manifestDateConfig.timeZone
                    )

                    // The icon is drawn white on a filled circle of the status tint, which makes
                    // it stand out from the plain data icons.
                    Image(
                        painter = painterResource(
                            id = symbol
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize).background(tint, CircleShape),
                        colorFilter = ColorFilter.tint(Color.White)
                    )

                    Spacer(
                        modifier = Modifier.width(2.dp)
                    )

                    // The top padding lines the text baseline up with the 16 dp icon.
                    Text(
                        text = time,
                        modifier = Modifier.padding(top = SrPageStyle.textTopOffset(iconSize)),
                        color = tint,
                        style = GarnoFenAppTheme.typography.small.regular
                    )
                }

                // Sits outside the inner Row, so the gap comes after the whole badge.
                Spacer(
                    modifier = Modifier.width(columnSpacing)
                )
            }
        }
    }

    /**
     * Shown while orderDialogVisibleState is true. It lists three order choices, and the current
     * one is marked by its radio button.
     */
    @Composable
    private fun renderOrderActivityListByDialog(
        currentlySelectedOrder: ManifestReviewListOrder
    ) {
        // Tapping outside or pressing back only clears the flag, so the order does not change.
        Dialog(
            onDismissRequest = {
                orderDialogVisibleState.value = false
            }
        ) {
            Surface(
                modifier = Modifier.wrapContentSize(),
                shape = GarnoFenAppTheme.shapes.dialog,
                color = GarnoFenAppTheme.colors.dialogSurface
            ) {
                // Each pair links a label resource to the order it picks. The listed order sets
                // the top-to-bottom order of the radio buttons.
                val orderOptions = listOf(
                    R.string.order_by_standard to ManifestReviewListOrder.Itinerary,
                    R.string.order_by_oldest_first to ManifestReviewListOrder.CreatedAt,
                    R.string.order_by_recent_first to ManifestReviewListOrder.FinishedAt
                )

                Column {
                    orderOptions.forEach { (labelText, optionOrder) ->
                        renderOrderByDialogRadioOption(
                            order = currentlySelectedOrder,
                            optionOrder = optionOrder,
                            labelText = labelText
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens the ordering dialog by raising the state flag. The dialog itself is drawn by
     * renderStopsListPanel when it recomposes.
     */
    @Composable
    private fun renderOrderByButton() {
        Button(
            onClick = {
                orderDialogVisibleState.value = true
            }
        ) {
            Text(
                text = "order by"
            )
        }
    }

    /** The order button, as the stops header (StopsHeaderContent) shows it. */
    @Composable
    fun OrderActivityListByButton() = renderOrderByButton()

    /** An order option, as the order dialog's body (OrderActivityListByDialogContent) shows it. */
    @Composable
    fun OrderActivityListByDialogRadioOption(
        orderedBy: ManifestReviewListOrder,
        listOrder: ManifestReviewListOrder,
        @StringRes labelRes: Int
    ) = renderOrderByDialogRadioOption(orderedBy, listOrder, labelRes)

    /**
     * One labeled radio button. It is selected when its option equals the current order, and a tap
     * reports the choice and closes the dialog.
     */
    @Composable
    private fun renderOrderByDialogRadioOption(
        order: ManifestReviewListOrder,
        optionOrder: ManifestReviewListOrder,
        @StringRes labelText: Int
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Equality decides selection, so exactly one option is marked when the current order
            // is one of the three listed.
            RadioButton(
                selected = (order == optionOrder),
                onClick = {
                    orderSelectionHandler.onOrderSelected(optionOrder)
                    orderDialogVisibleState.value = false
                }
            )

            Spacer(
                modifier = Modifier.width(8.dp)
            )

            Text(
                text = stringResource(labelText)
            )
        }
    }

    /**
     * One collapsed-row icon at the shared size and in the neutral symbol tint, followed by the
     * column gap.
     */
    @Composable
    private fun renderStopDataSymbol(
        @DrawableRes icon: Int
    ) {
        Image(
            painter = painterResource(
                id = icon
            ),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(ThemePalette.symbolTint)
        )

        // Every symbol adds its own trailing gap, so the row ends with one extra gap after the
        // last icon.
        Spacer(
            modifier = Modifier.width(columnSpacing)
        )
    }

    /**
     * The icon and text of one detail row. The icon takes the row color. The text takes the row
     * color too, unless the row is clickable.
     */
    @Composable
    private fun RowScope.renderStopDetailsIconAndText(
        @DrawableRes icon: Int,
        text: String,
        rowColor: Color,
        allowMultiLine: Boolean,
        onClick: (() -> Unit)? = null
    ) {
        // The row color is applied as a tint, so the same drawable takes status or warning colors.
        Image(
            painter = painterResource(
                id = icon
            ),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            colorFilter = ColorFilter.tint(rowColor)
        )

        Spacer(
            modifier = Modifier.width(4.dp)
        )

        // clickable rows show their text in the link color
        val textColor = if(onClick != null) GarnoFenAppTheme.colors.link else rowColor

        // Multi-line rows stop at ten lines and others at one; overflow beyond that is clipped by
        // Text.
        Text(
            text = text,
            modifier = Modifier.padding(top = SrPageStyle.textTopOffset(iconSize)),
            color = textColor,
            maxLines = if(allowMultiLine) 10 else 1,
            style = GarnoFenAppTheme.typography.body.regular
        )
    }

    /**
     * A convenience wrapper for the common case of one icon and one text inside a detail row. The
     * click handler goes to both the row, which makes it clickable, and the text, which sets the
     * link color.
     */
    @Composable
    private fun renderStopDetailsIconDataRow(
        @DrawableRes icon: Int,
        text: String,
        allowMultiLine: Boolean = false,
        onClick: (() -> Unit)? = null,
        sequenceIndex: Int? = null,
        color: Color? = null
    ) {
        // Passes the same onClick down twice on purpose, so the clickable area and the link
        // coloring always go together.
        renderStopDetailsRow(
            onClick = onClick,
            sequenceIndex = sequenceIndex,
            color = color
        ) { rowColor ->
            renderStopDetailsIconAndText(
                icon = icon,
                text = text,
                rowColor = rowColor,
                allowMultiLine = allowMultiLine,
                onClick = onClick
            )
        }
    }

    /**
     * The shared frame of a detail row. It works out the row color, makes the row clickable only
     * when a handler is given, hands the color to the content, and adds the vertical gap
     * underneath.
     */
    @Composable
    private fun renderStopDetailsRow(
        onClick: (() -> Unit)? = null,
        sequenceIndex: Int? = null,
        color: Color? = null,
        content: @Composable RowScope.(Color) -> Unit
    ) {
        // rows alternate their color by sequence index unless a color is given
        val rowColor = when {
            // An explicit color always wins, so tinted status rows ignore the alternation.
            color != null -> color
            // Odd indices alternate: 1 and 3 get the alternate color, while 0, 2 and null get the
            // plain one. In Kotlin, -1 % 2 is -1, so a negative index would also get the plain
            // color.
            sequenceIndex != null && sequenceIndex % 2 == 1 -> GarnoFenAppTheme.colors.rowAlternate
            else -> GarnoFenAppTheme.colors.row
        }

        // Rows without a handler get a bare Modifier, so they add no click ripple or touch target.
        Row(
            modifier = if(onClick != null) {
                Modifier.clickable { onClick() }
            } else {
                Modifier
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content(rowColor)
        }

        // Sits outside the Row, so the gap stays below the row and does not widen it.
        Spacer(
            modifier = Modifier.height(rowSpacing)
        )
    }

    /**
     * Shows the stop number as "#n" in white on a rounded badge. The badge color comes from the
     * code of the given status event.
     */
    @Composable
    private fun RowScope.renderStopNumber(
        stopNumber: Int,
        maStatusEvent: MaStatusEvent
    ) {
        // Here the colors come from the latest event's code, while renderStopRow colors the border
        // from activity.statusCode.
        val statusColors = MaStatusColors.colorsFor(maStatusEvent.status.code)

        // The fixed 36 dp height and the vertical centering keep the badge level with the stop
        // name beside it.
        Text(
            text = "#$stopNumber",
            modifier = Modifier
                .height(36.dp)
                .background(statusColors.badgeBackground, RoundedCornerShape(SrDimens.cornerRadius))
                .align(Alignment.CenterVertically)
                .padding(6.dp),
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }

    /**
     * One stop card: a gradient-bordered, clickable column with the number badge and name, then
     * either the collapsed symbols or the expanded details.
     */
    @Composable
    private fun renderStopRow(
        manifestDateConfig: ManifestDateConfig,
        activity: ManifestReviewListItem.ManifestReviewStopListItem,
        itemIndex: Int
    ) {
        // The status colors drive both the border gradient and the name color below.
        val statusColors = MaStatusColors.colorsFor(activity.statusCode)
        // Records the index while composing, which is how showActivity learns where a stop sits in
        // the list.
        stopIndexByActivity[activity.id] = itemIndex

        // The whole card is the tap target, and a tap toggles its selection through
        // onClickActivity.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    Brush.horizontalGradient(listOf(statusColors.gradientStart, statusColors.gradientEnd)),
                    RoundedCornerShape(SrDimens.cornerRadius)
                )
                .padding(SrPageStyle.cardPadding)
                .clickable {
                    onClickActivity(
                        activity.id,
                        itemIndex
                    )
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                renderStopNumber(
                    activity.stopNumber,
                    activity.details.latestStatusEvent
                )

                ConstraintLayout(
                    modifier = Modifier.fillMaxWidth().padding(start = 8.dp)
                ) {
                    Text(
                        text = activity.details.name,
                        color = statusColors.badgeBackground
                    )
                }
            }

            // Read from Compose state, so changing the selection recomposes the cards that compare
            // against it.
            val optionsVisible = selectedActivityState.value.orNull() == activity.id

            // The two AnimatedVisibility blocks are complementary, so one section animates out as
            // the other animates in.
            AnimatedVisibility(
                visible = !optionsVisible
            ) {
                renderCollapsedSymbolRow(
                    activity,
                    manifestDateConfig
                )
            }

            AnimatedVisibility(
                visible = optionsVisible
            ) {
                renderExpandedStopData(
                    manifestDateConfig,
                    activity
                )
            }
        }
    }

    /**
     * The composable entry point. It must be composed before the scroll helpers are used, because
     * it sets the lateinit scope and list state they rely on.
     */
    @Composable
    fun renderStopsListPanel(
        bottomSheetViewState: ManifestReviewBottomSheetViewState
    ) {
        // Reassigned on each recomposition. rememberCoroutineScope returns the same scope while
        // this composable stays in the composition.
        coroutineScope = rememberCoroutineScope()
        listState = rememberLazyListState()

        // Reading the state here makes the panel recompose whenever the dialog flag changes.
        if(orderDialogVisibleState.value) {
            renderOrderActivityListByDialog(
                currentlySelectedOrder = bottomSheetViewState.listOrder
            )
        }

        // The padding applies to the whole list, and listState connects it to the scroll calls
        // made elsewhere in the class.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().padding(
                SrPageStyle.pagePadding
            ),
            state = listState
        ) {
            // The header takes the first lazy item, ahead of all stop rows.
            item {
                renderOrderByButton()
            }

            // The index is the position within activities and starts at 0. It is passed on for
            // click scrolling and for stopIndexByActivity.
            itemsIndexed(bottomSheetViewState.activities) { index, activity ->
                renderStopRow(
                    bottomSheetViewState.manifestDateConfig,
                    activity,
                    index
                )
            }
        }
    }

    /**
     * The collapsed-row warning badge: a triangle icon and the violation text in the warning
     * color, followed by the column gap.
     */
    @Composable
    private fun renderTimeConstraintViolationIndicator(
        violation: TimeConstraintViolation
    ) {
        // The same warning color as the violation text in the expanded commit row, so both views
        // match.
        val thc = GarnoFenAppTheme.colors.warning // time constraint highlight color
        val violationText = ActivityTextFormatter.violationText(violation)

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(
                    id = R.drawable.ic_exclamation_triangle
                ),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                colorFilter = ColorFilter.tint(thc)
            )

            Spacer(
                modifier = Modifier.width(2.dp)
            )

            // Uses a fixed 5 dp top padding rather than the computed offset used by the other icon
            // texts.
            Text(
                text = violationText,
                modifier = Modifier.padding(top = 5.dp),
                color = thc,
                style = GarnoFenAppTheme.typography.small.regular
            )
        }

        // The trailing gap separates this badge from the data icons that follow it in the
        // collapsed row.
        Spacer(
            modifier = Modifier.width(columnSpacing)
        )
    }
}
