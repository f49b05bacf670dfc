/*
 * Provides the Jetpack Compose building blocks for a stop's activity card and details page:
 * label-and-value rows, chips, badges, status icons, address text and status action buttons.
 * Colours come from GarnoFenAppTheme and from the per-stop StopStyle. Most rows share one shape: a
 * label Row with a small icon, then a DashedConnector that takes the leftover width through
 * RowScope.weight, then a value Row, so the value sits against the end edge. The higher-level
 * members (PhoneNumberRow, ScheduleInfoRow, NotesRow, ManifestMetrics, StatusHistoryRow) only feed
 * stop data into the lower-level rows. The only mutable state is the remembered tooltip flag in
 * the two tooltip icons; other remember calls only cache formatted text or styles between
 * recompositions.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.BiDirectionalRow
import com.garnofen.drive.androidcore.ui.compose.widget.SrShapes
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import shared.inverseRgb
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem as StopListItem
import com.garnofen.drive.mpp.repo.send.ResourceUploadStatus

import app.core.LocationStatus
import app.core.Eta
import shared.LabelFormatter
import app.core.ManifestDateConfig
import app.core.MaStatusEvent
import shared.StopActionHandler
import shared.StopPresentation
import app.core.StopStyle
import shared.StopStyles
import shared.SurfaceStyle
import app.core.TimeConstraint
import app.core.Duration
import app.core.TimeFormatter
import app.core.PhoneDialer
import app.core.InstantFormatter
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.MaStatusHistoryViewState
import org.threeten.bp.Instant
import androidx.compose.ui.unit.Dp

import unnamed.SrTooltip

/**
 * A stateless namespace: every member is a constant, a plain function or a composable, and none
 * keeps state outside composition.
 */
object StopActivityComposer {

    /**
     * The shared 16 dp inset. pagePadding returns this same value, so changing it moves both.
     */
    val defaultPadding = 16.dp

    /**
     * Builds the card's SurfaceStyle from the theme's medium shape, surface colour and the form
     * border width. Because remember is keyed on shapes and colors, the same instance is returned
     * across recompositions until either theme object compares unequal to the previous one.
     */
    @Composable
    fun activityCardSurfaceStyle(): SurfaceStyle {
        val shapes = GarnoFenAppTheme.shapes
        val colors = GarnoFenAppTheme.colors
        return remember(shapes, colors) {
            SurfaceStyle(shapes.medium, colors.srSurface, SrForm.defaultBorderWidth)
        }
    }

    /**
     * The order of modifiers matters here. The background is applied before the padding, so the
     * coloured shape covers the 8 dp horizontal and 2 dp vertical inset around the text. Swapping
     * the two would colour only the text bounds.
     */
    @Composable
    fun inlineBadgeFormat(
        color: Color
    ): Modifier {
        return Modifier
            .background(color, GarnoFenAppTheme.shapes.medium)
            .padding(horizontal = 8.dp, vertical = 2.dp)
    }

    /**
     * A text button with an optional icon on either side of the label. The default colour is read
     * from the theme at each call, and the same colour tints both the icon and the text.
     */
    @Composable
    fun InlineActionButton(
        modifier: Modifier = Modifier,
        text: String,
        icon: Int? = null,
        isIconAtStart: Boolean = true,
        color: Color = GarnoFenAppTheme.colors.srPrimary,
        onClick: () -> Unit,
    ) {
        TextButton(onClick = onClick) {
            // drawIcon and drawText are declared inside the TextButton content lambda so they
            // capture its RowScope receiver. That receiver is what makes
            // Modifier.align(Alignment.CenterVertically) available to them.
            @Composable
            fun drawIcon() {
                // A null icon emits nothing, so only the text is drawn whichever order is chosen.
                // The icon reuses text as its content description.
                if (icon != null) {
                    Icon(
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        painter = painterResource(icon),
                        tint = color,
                        contentDescription = text
                    )
                }
            }

            @Composable
            fun drawText() {
                Text(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = text,
                    color = color
                )
            }

            // The Row lays children out in the order they are emitted, so true gives icon then
            // text and false gives text then icon.
            if (isIconAtStart) {
                drawIcon()
                drawText()
            } else {
                drawText()
                drawIcon()
            }
        }
    }

    /**
     * A single-line label/value row. The label goes through LabelFormatter.format, while the value
     * is shown exactly as passed. The optional valueIcon precedes the value, and a non-null
     * onClick makes the row tappable.
     */
    @Composable
    fun InlineStopData(
        labelIcon: Int,
        label: String,
        value: String,
        valueIcon: Int? = null,
        onClick: (() -> Unit)? = null,
    ) {
        val modifierOuter = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .run {
                // A null onClick leaves the modifier unchanged, so the row has no click handling
                // or ripple. Otherwise clickable is added after the padding, so the touch target
                // spans the full width but excludes the 6 dp vertical padding.
                when (onClick) {
                    null -> this
                    else -> this.clickable(onClick = onClick)
                }
            }

        Row(
            modifier = modifierOuter,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Label
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The background is drawn before the 4 dp padding, so the tinted square is the
                // full 16 dp and the glyph itself gets 16 − 2×4 = 8 dp.
                Icon(
                    modifier = Modifier
                        .size(16.dp)
                        .background(GarnoFenAppTheme.colors.srSurfaceVariant, GarnoFenAppTheme.shapes.small)
                        .padding(4.dp),
                    painter = painterResource(labelIcon),
                    tint = GarnoFenAppTheme.colors.srOnSurface,
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(4.dp))

                Text(
                    text = LabelFormatter.format(label),
                    style = GarnoFenAppTheme.typography.label.regular.copy(
                        color = GarnoFenAppTheme.colors.srOnSurface,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }

            // Takes all the width that the label and value rows leave over. This pushes the value
            // to the end edge and draws the dashed leader between them.
            DashedConnector()

            // Value
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The spacer is emitted only together with the icon, so an iconless value has no
                // stray 4 dp gap before it.
                if (valueIcon != null) {
                    Icon(
                        modifier = Modifier.size(14.dp),
                        painter = painterResource(valueIcon),
                        tint = GarnoFenAppTheme.colors.srOnBackground,
                        contentDescription = null
                    )

                    Spacer(modifier = Modifier.width(4.dp))
                }

                Text(
                    text = value,
                    style = GarnoFenAppTheme.typography.data.regular.copy(
                        color = GarnoFenAppTheme.colors.srOnBackground,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
        }
    }

    /**
     * An outlined single-line text chip. The caller's modifier is appended with then after the
     * border and padding, so it acts on the area inside the outline, not on the outline itself.
     * The default wrapContentSize is likewise applied inside the 10 dp by 4 dp padding.
     */
    @Composable
    fun OutlinedInlineChip(
        modifier: Modifier = Modifier.wrapContentSize(),
        text: String,
        color: Color
    ) {
        Text(
            text = text,
            modifier = Modifier
                .border(1.dp, color, GarnoFenAppTheme.shapes.small)
                .padding(horizontal = 10.dp, vertical = 4.dp)
                .then(modifier),
            maxLines = 1,
            style = GarnoFenAppTheme.typography.title.regular.copy(
                color = color,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }

    /**
     * Emits two children straight into the caller's layout rather than wrapping them. The 32 dp
     * gap therefore only appears above the title when the caller is a Column; in a Row the spacer
     * adds height but no separation.
     */
    @Composable
    fun SectionTitle(text: String) {
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = LabelFormatter.format(text),
            style = GarnoFenAppTheme.typography.label.regular.copy(
                color = GarnoFenAppTheme.colors.srOnSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }

    /**
     * The outline uses the stop's secondary text colour at 0.6 alpha, so it reads fainter than the
     * text, which uses the same colour at full strength. The text is limited to one line.
     */
    @Composable
    fun ProminentPostcodeText(
        itemStyle: StopStyle,
        text: String
    ) {
        Text(
            text = text,
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = itemStyle.secondaryTextColor.copy(alpha = 0.6f),
                    shape = GarnoFenAppTheme.shapes.small
                )
                .padding(4.dp),
            color = itemStyle.secondaryTextColor,
            maxLines = 1,
            style = GarnoFenAppTheme.typography.body.regular.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }

    /**
     * A stacked variant for long values. The label row sits on top, and the value goes below in
     * its own background box with 16 dp padding on all sides and no maxLines, so the whole text
     * wraps. Unlike InlineStopData, the label icon's background is a circle.
     */
    @Composable
    fun MultiLineStopData(
        labelIcon: Int,
        label: String,
        value: String
    ) {
        val modifierOuter = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)

        Column(modifier = modifierOuter) {
            // Label
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    modifier = Modifier
                        .size(16.dp)
                        .background(GarnoFenAppTheme.colors.srSurfaceVariant, CircleShape)
                        .padding(4.dp),
                    painter = painterResource(labelIcon),
                    tint = GarnoFenAppTheme.colors.srOnSurface,
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(4.dp))

                Text(
                    text = LabelFormatter.format(label),
                    style = GarnoFenAppTheme.typography.label.regular.copy(
                        color = GarnoFenAppTheme.colors.srOnSurface,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }

            // Fixed 8 dp gap between the label row and the value box.
            Spacer(modifier = Modifier.height(8.dp))

            // Value, shown in its own box below the label
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(GarnoFenAppTheme.colors.srBackground, GarnoFenAppTheme.shapes.medium)
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = value,
                    style = GarnoFenAppTheme.typography.data.regular.copy(
                        color = GarnoFenAppTheme.colors.srOnBackground,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
        }
    }

    /**
     * A label row whose value is a composable slot rather than a string. Because valueBlock has a
     * RowScope receiver, the caller can use weight or align inside it. postLabelIcon, when given,
     * is placed right after the label text. With only 1 dp of padding, the glyph here gets 14 dp
     * of its 16 dp box.
     */
    @Composable
    fun ProminentDataRow(
        labelIcon: Int,
        label: String,
        valueBlock: @Composable RowScope.() -> Unit,
        postLabelIcon: (@Composable () -> Unit)? = null,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Label
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    modifier = Modifier
                        .size(16.dp)
                        .background(GarnoFenAppTheme.colors.srSurfaceVariant, GarnoFenAppTheme.shapes.small)
                        .padding(1.dp),
                    painter = painterResource(labelIcon),
                    tint = GarnoFenAppTheme.colors.srOnBackground,
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(4.dp))

                Text(
                    text = LabelFormatter.format(label),
                    style = GarnoFenAppTheme.typography.label.regular.copy(
                        color = GarnoFenAppTheme.colors.srOnBackground,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal
                    )
                )

                // The 4 dp spacer is emitted only with the icon, so a row without postLabelIcon
                // ends exactly at the label text.
                if (postLabelIcon != null) {
                    Spacer(modifier = Modifier.width(4.dp))
                    postLabelIcon()
                }
            }

            DashedConnector()

            // Value
            Row(verticalAlignment = Alignment.CenterVertically) {
                // valueBlock runs inside this inner Row's scope, so any RowScope modifiers it uses
                // refer to the inner Row, not to the outer full-width one.
                valueBlock()
            }
        }
    }

    /**
     * Not a RowScope extension, so the caller passes its RowScope explicitly so that align can be
     * used. The divider takes 12 + 1 + 12 = 25 dp of width, with a 14 dp tall line.
     */
    @Composable
    fun DataRowDivider(
        rowScope: RowScope
    ) {
        Spacer(modifier = Modifier.width(12.dp))

        // Short vertical line, centred in the row
        val modifier = Modifier
            .height(14.dp)
            .width(1.dp)

        // with(rowScope) brings align into reach. The background is added after the size and
        // alignment modifiers, so it fills exactly the 1 by 14 dp box.
        Box(
            modifier = with(rowScope) { modifier.align(Alignment.CenterVertically) }
                .background(GarnoFenAppTheme.colors.srDivider)
        ) {}

        Spacer(modifier = Modifier.width(12.dp))
    }

    /**
     * The tint comes from StopPresentation.uploadStatusColor. The flag is remembered without keys,
     * so it survives recomposition but resets when the icon leaves composition. SrTooltip receives
     * the MutableState itself rather than its value, so it sees the same flag that the click sets
     * to true.
     */
    @Composable
    fun OfflineStopIcon(
        uploadStatus: ResourceUploadStatus
    ) {
        val showTooltip = remember { mutableStateOf(false) }
        val color = StopPresentation.uploadStatusColor(uploadStatus)

        // The clip comes before clickable, so the touch ripple is confined to the 20 dp circle
        // instead of a square.
        Icon(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .clickable { showTooltip.value = true },
            painter = painterResource(R.drawable.ic_cloud_offline),
            contentDescription = stringResource(R.string.uploadStatus_stop_notUploaded),
            tint = color
        )

        SrTooltip(
            isVisible = showTooltip,
            content = { Text(stringResource(R.string.uploadStatus_stop_notUploaded)) }
        )
    }

    /**
     * Draws the stop number from StopPresentation.stopNumberText on a badge of the accent colour.
     * The text colour is derived from that same accent with inverseRgb, so the two stay paired
     * whenever the accent changes.
     */
    @Composable
    fun StopNumberInlineBadge(
        stopStyle: StopStyle,
        stopNumberOrdinal: Int
    ) {
        Text(
            text = StopPresentation.stopNumberText(stopNumberOrdinal),
            modifier = inlineBadgeFormat(stopStyle.accentColor),
            maxLines = 1,
            style = GarnoFenAppTheme.typography.data.regular.copy(
                color = stopStyle.accentColor.inverseRgb(),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }

    /**
     * A status history line with the label and time on one row and an optional note underneath.
     */
    @Composable
    fun MaStatusEventRow(
        icon: Int,
        label: String,
        eventAt: String,
        note: String?
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(icon),
                        tint = GarnoFenAppTheme.colors.srOnSurface,
                        contentDescription = null
                    )

                    Spacer(modifier = Modifier.width(4.dp))

                    Text(
                        text = LabelFormatter.format(label),
                        style = GarnoFenAppTheme.typography.label.regular.copy(
                            color = GarnoFenAppTheme.colors.srOnBackground,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }

                DashedConnector()

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = eventAt,
                        style = GarnoFenAppTheme.typography.body.regular.copy(
                            color = GarnoFenAppTheme.colors.srOnBackground,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                }
            }

            // A null note skips both the 6 dp spacer and the note text. An empty string still
            // renders, showing the prefix alone.
            if (note != null) {
                Spacer(modifier = Modifier.height(6.dp))

                // stringResource is read outside remember because remember's calculation lambda
                // cannot call composable functions.
                val notePrefix = stringResource(R.string.maStatusCreator_note_prefix)
                // Prefix in bold, note itself in italics
                val noteText = remember(note) {
                    buildAnnotatedString {
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(notePrefix)
                        }
                        withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                            append(note)
                        }
                    }
                }

                Text(
                    text = noteText,
                    style = GarnoFenAppTheme.typography.body.regular.copy(
                        color = GarnoFenAppTheme.colors.srOnBackground,
                        fontSize = 13.sp
                    )
                )
            }
        }
    }

    /**
     * Shows a stop's time window with a lock-clock icon. The colour is the stop's secondary text
     * colour when StopPresentation.isOnTime is true, and the theme's error colour for any other
     * result.
     */
    @Composable
    fun TimeConstraintChip(
        stopStyle: StopStyle,
        manifestDateConfig: ManifestDateConfig,
        timeConstraint: TimeConstraint
    ) {
        val commitTimeDesc = timeConstraint

        // Determine colour scheme
        val colorScheme = with(stopStyle) {
            when (StopPresentation.isOnTime(timeConstraint, manifestDateConfig)) {
                true -> secondaryTextColor
                else -> GarnoFenAppTheme.colors.srError
            }
        }

        // Format the start and/or end time when available.
        val epochStart = commitTimeDesc.earliestTime
            ?.let { remember(it) { TimeFormatter.formatLocalTime(it) } }
        val epochEnd = commitTimeDesc.latestTime
            ?.let { remember(it) { TimeFormatter.formatLocalTime(it) } }

        // Both vals are declared without a value. Every branch of the following when assigns both,
        // which the compiler checks as definite assignment.
        val displayText: String
        val directionMarker: Int?

        when {
            // The cases are checked in order. Both bounds give "start - end" with no caret. Only
            // an earliest time gives that time with an up caret. Only a latest time gives that
            // time with a down caret. Neither gives the no_time_commit string. For example, if the
            // earliest time formats as A and the latest as B, the chip reads "A - B".
            epochStart != null && epochEnd != null -> {
                displayText = "$epochStart - $epochEnd"
                directionMarker = null
            }
            epochStart != null -> {
                displayText = epochStart
                directionMarker = R.drawable.ic_caret_up
            }
            epochEnd != null -> {
                displayText = epochEnd
                directionMarker = R.drawable.ic_caret_down
            }
            else -> {
                displayText = stringResource(R.string.no_time_commit)
                directionMarker = null
            }
        }

        // With the display text determined, display the icon, directional markers if applicable.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The clock icon, the optional caret and the text all share colorScheme, so the whole
            // chip changes colour together.
            Icon(
                modifier = Modifier
                    .size(12.dp),
                painter = painterResource(R.drawable.ic_time_lock),
                tint = colorScheme,
                contentDescription = stringResource(R.string.eta)
            )

            Spacer(modifier = Modifier.width(4.dp))

            // The spacer after the caret sits inside this branch, so a window with both bounds or
            // neither has only the single 4 dp gap after the clock icon.
            if (directionMarker != null) {
                Icon(
                    modifier = Modifier
                        .size(12.dp),
                    painter = painterResource(directionMarker),
                    tint = colorScheme,
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(4.dp))
            }

            Text(
                text = displayText,
                maxLines = 1,
                style = GarnoFenAppTheme.typography.data.regular.copy(
                    color = colorScheme,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }

    /**
     * Uses the same tap-to-show tooltip pattern as OfflineStopIcon, with the icon always tinted in
     * the theme's error colour and its own tooltip text.
     */
    @Composable
    fun UnroutedStopIcon() {
        val showTooltip = remember { mutableStateOf(false) }

        Icon(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .clickable { showTooltip.value = true },
            painter = painterResource(R.drawable.ic_unrouted),
            contentDescription = stringResource(R.string.uploadStatus_stop_notUploaded),
            tint = GarnoFenAppTheme.colors.srError
        )

        SrTooltip(
            isVisible = showTooltip,
            content = { Text(stringResource(R.string.unroutedStop_tooltip)) }
        )
    }

    /**
     * When phoneNumber is null the value shows as empty and the row stays clickable, but the let
     * inside the click handler skips the dial call.
     */
    @Composable
    fun PhoneNumberRow(
        stopItem: StopListItem.StopItem
    ) {
        InlineStopData(
            labelIcon = R.drawable.ic_phone,
            label = stringResource(R.string.phone_number_label),
            value = stopItem.phoneNumber ?: "",
            onClick = {
                stopItem.phoneNumber?.let { PhoneDialer.dial(it) }
            }
        )
    }

    /**
     * Looks up the stop style for the status code and draws an outlined chip in that style's
     * accent colour. isInProgressSupported is passed through to StopPresentation.maStatusLabel,
     * which picks the text.
     */
    @Composable
    fun BasicMaStatusChip(
        maStatusCode: MaStatusCode,
        isInProgressSupported: Boolean = true,
    ) {
        StopStyles.forStatus(maStatusCode).run {
            OutlinedInlineChip(
                text = StopPresentation.maStatusLabel(maStatusCode, isInProgressSupported),
                color = accentColor
            )
        }
    }

    /**
     * Unlike BasicMaStatusChip, the style is passed in and its primaryColor is used for the
     * outline and text. The label is cached per status code and event time. A code whose isAlive
     * is false selects the longer form, "label at " followed by the event time formatted against
     * the manifest's reference date and time zone.
     */
    @Composable
    fun MaStatusChip(
        style: StopStyle,
        manifestDateConfig: ManifestDateConfig,
        maStatusEvent: MaStatusEvent,
        modifier: Modifier = Modifier,
    ) {
        val statusText = StopPresentation.maStatusLabel(maStatusEvent.status.code)
        // Finished statuses also show when the status was set
        val displayText = remember(maStatusEvent.status.code, maStatusEvent.eventAt) {
            if (!maStatusEvent.status.code.isAlive) {
                statusText + " at " + TimeFormatter.formatDateTime(
                    maStatusEvent.eventAt,
                    manifestDateConfig.referenceDate,
                    manifestDateConfig.timezone,
                    false
                )
            } else {
                statusText
            }
        }

        OutlinedInlineChip(
            modifier = modifier,
            text = displayText,
            color = style.primaryColor
        )
    }

    /**
     * Chooses one follow-up action from the stop's latest status. PENDING moves to IN_PROGRESS,
     * IN_PROGRESS moves to FINISHED, and CANCELLED or FINISHED go back to IN_PROGRESS. Any other
     * code emits no button at all.
     */
    @Composable
    fun InlineStopMaStatusActionButton(
        stopItem: StopListItem.StopItem,
        actionHandler: StopActionHandler,
        onPostClick: (() -> Unit)? = null,
    ) {
        when (stopItem.latestMaStatusEvent.status.code) {
            MaStatusCode.PENDING -> InlineActionButton(
                text = stringResource(R.string.set_stop_in_progress),
                icon = R.drawable.ic_play_fine,
            ) {
                // setStopStatus is called first and onPostClick only after it returns, so a caller
                // that closes a sheet or navigates in onPostClick does so after the status request
                // is issued. The same order holds in every branch.
                actionHandler.setStopStatus(stopItem, MaStatusCode.IN_PROGRESS)
                onPostClick?.invoke()
            }
            MaStatusCode.IN_PROGRESS -> InlineActionButton(
                text = stringResource(R.string.set_stop_done),
                icon = R.drawable.ic_check_light,
            ) {
                actionHandler.setStopStatus(stopItem, MaStatusCode.FINISHED)
                onPostClick?.invoke()
            }
            MaStatusCode.CANCELLED,
            MaStatusCode.FINISHED -> InlineActionButton(
                text = stringResource(R.string.set_stop_unfinished),
                icon = R.drawable.ic_undo_fine,
            ) {
                actionHandler.setStopStatus(stopItem, MaStatusCode.IN_PROGRESS)
                onPostClick?.invoke()
            }
            else -> {
                // No action for other statuses
            }
        }
    }

    /**
     * Declared on RowScope so that weight(1f) is available, which means it can only be called
     * inside a Row. It fills the leftover width minus 8 dp at each end, drawing 1 dp thick dashes
     * that are 4 dp long with 4 dp gaps.
     */
    @Composable
    fun RowScope.DashedConnector() {
        SrShapes.DashedLine(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            color = GarnoFenAppTheme.colors.srOutline,
            strokeWidth = 1.dp,
            dashWidth = 4.dp,
            dashGap = 4.dp
        )
    }

    /**
     * Formats eta.epochSeconds in the manifest's time zone with formatTime on every recomposition,
     * with no caching, and tints the clock icon and the text alike.
     */
    @Composable
    fun EtaChip(
        color: Color,
        manifestDateConfig: ManifestDateConfig,
        eta: Eta
    ) {
        val displayTime = TimeFormatter.formatTime(eta.epochSeconds, manifestDateConfig.timezone)

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier.size(12.dp),
                painter = painterResource(R.drawable.ic_clock),
                tint = color,
                contentDescription = stringResource(R.string.eta)
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = displayTime,
                maxLines = 1,
                style = GarnoFenAppTheme.typography.data.regular.copy(
                    color = color,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }

    /**
     * Uses the stop style's secondaryColor, not its secondary text colour, for both the icon and
     * the text. The formatted duration is cached per waitingDuration.
     */
    @Composable
    fun LongWaitingTimeChip(
        stopStyle: StopStyle,
        waitingDuration: Duration
    ) {
        val colorScheme = stopStyle.secondaryColor

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier.size(12.dp),
                painter = painterResource(R.drawable.ic_long_waiting_time),
                tint = colorScheme,
                contentDescription = stringResource(R.string.routeIssue_longWaitingTime_title)
            )

            Spacer(modifier = Modifier.width(4.dp))

            val displayTime = remember(waitingDuration) { TimeFormatter.formatDuration(waitingDuration) }
            Text(
                text = displayTime,
                maxLines = 1,
                style = GarnoFenAppTheme.typography.data.regular.copy(
                    color = colorScheme,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }

    @Composable
    fun AddressLine1AndPostcodeRow(
        itemStyle: StopStyle,
        displayAddress: ShortDisplayAddress,
        addressDisplayFormat: LocationStatus
    ) {
        BiDirectionalRow(
            interSectionPadding = 4.dp,
            startContent = {
                AddressLine1Text(
                    itemStyle = itemStyle,
                    text = displayAddress.line1,
                )
            },
            endContent = {
                if (addressDisplayFormat.showPostcode() && !displayAddress.postcode.isNullOrBlank()) ProminentPostcodeText(
                    itemStyle = itemStyle,
                    text = displayAddress.postcode,
                )
            }
        )
    }

    /**
     * With allowMultiLine the line wraps to at most 3 lines, otherwise 1. Either way, longer text
     * is cut with an ellipsis.
     */
    @Composable
    fun AddressLine1Text(
        itemStyle: StopStyle,
        text: String,
        allowMultiLine: Boolean = false,
    ) {
        val lineCount = if (allowMultiLine) {
            3
        } else {
            1
        }
        val baseStyle = GarnoFenAppTheme.typography.title.large.copy(
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )

        Text(
            text = text,
            color = itemStyle.primaryTextColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = lineCount,
            style = baseStyle
        )
    }

    /**
     * Always allows up to 3 lines before ellipsising, in the stop's secondary text colour.
     */
    @Composable
    fun AddressLine2Text(
        itemStyle: StopStyle,
        text: String
    ) {
        Text(
            text = text,
            color = itemStyle.secondaryTextColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = GarnoFenAppTheme.typography.body.regular.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }

    /**
     * The stop's status history, one row per change: what it became, when, and the driver's note.
     */
    @Composable
    fun activityDetailsRow(stopItem: StopListItem.StopItem) {
        // Rows follow the order of eventHistory.events, and an empty list leaves an empty column.
        // Each event time is converted from epoch milliseconds to an Instant for InstantFormatter.
        Column(modifier = Modifier.fillMaxWidth()) {
            for (event in stopItem.eventHistory.events) {
                // statusDisplay yields a pair that is destructured into label and icon. These are
                // resolved to resources through stringRes() and iconRes() before being passed to
                // the row.
                val (label, icon) = TimeFormatter.statusDisplay(event.type)
                MaStatusEventRow(
                    icon = icon.iconRes(),
                    label = stringResource(label.stringRes()),
                    eventAt = InstantFormatter.formatDateTime(Instant.ofEpochMilli(event.time.epochMillis)),
                    note = event.note,
                )
            }
        }
    }

    /** The stop details page's padding. */
    fun pagePadding(): Dp = defaultPadding

    /** The stop's place in the route, as its number badge. */
    @Composable
    fun ManifestMetrics(stopStyle: StopStyle, metricsData: Int) {
        // metricsData is passed straight through as the badge's stop number ordinal.
        StopNumberInlineBadge(stopStyle, metricsData)
    }

    /** A short vertical line between the values of a row. */
    @Composable
    fun RowScope.RowDivider() {
        // Takes 12 + 1 + 12 = 25 dp of width with a 20 dp tall line. Unlike DataRowDivider, it
        // sets no vertical alignment, so the line follows the enclosing Row's alignment.
        Spacer(modifier = Modifier.width(12.dp))
        Box(modifier = Modifier.width(1.dp).height(20.dp).background(GarnoFenAppTheme.colors.divider))
        Spacer(modifier = Modifier.width(12.dp))
    }

    /** The expected arrival, in the manifest's time zone. */
    @Composable
    fun EtaLabel(color: Color, manifestDateConfig: ManifestDateConfig, eta: Eta) {
        // Unlike EtaChip, this reads eta.arriveAt and formats it as a date-time against the
        // manifest's reference date and time zone, using the same false flag as MaStatusChip.
        IconLabel(R.drawable.ic_eta_timer_light, color,
            TimeFormatter.formatDateTime(eta.arriveAt, manifestDateConfig.referenceDate, manifestDateConfig.timezone, false))
    }

    /** When the stop's latest status was set, in the manifest's time zone. */
    @Composable
    fun ActivityTimeLabel(stopStyle: StopStyle, manifestDateConfig: ManifestDateConfig, activity: MaStatusEvent) {
        // Formats the status event time the same way as MaStatusChip's long form and tints it in
        // the stop's primary colour.
        IconLabel(R.drawable.ic_clock, stopStyle.primaryColor,
            TimeFormatter.formatDateTime(activity.eventAt, manifestDateConfig.referenceDate, manifestDateConfig.timezone, false))
    }

    /**
     * Emits the icon, spacer and text without a wrapping Row, so they are arranged by whatever
     * layout the caller provides.
     */
    @Composable
    private fun IconLabel(icon: Int, color: Color, text: String) {
        Icon(modifier = Modifier.size(16.dp), painter = painterResource(icon), tint = color, contentDescription = null)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = text, color = color, style = GarnoFenAppTheme.typography.body.semibold.copy(fontSize = 14.sp))
    }

    /** A labelled value with its icon; the value in [valueColor] when one is given. */
    @Composable
    fun InfoRow(icon: Int, label: String, value: String, valueColor: Color = Color.Unspecified) {
        // With the default Color.Unspecified, Text falls back to the colour given by the style, so
        // only an explicit valueColor overrides it.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(modifier = Modifier.size(16.dp), painter = painterResource(icon), tint = GarnoFenAppTheme.colors.srOnSurface, contentDescription = null)
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = LabelFormatter.format(label),
                style = GarnoFenAppTheme.typography.label.regular.copy(color = GarnoFenAppTheme.colors.srOnBackground, fontSize = 13.sp)
            )
            // Works here because this function body is inside the Row's RowScope, so the dashed
            // leader pushes the value to the end.
            DashedConnector()
            Text(
                text = value,
                color = valueColor,
                style = GarnoFenAppTheme.typography.body.regular.copy(fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            )
        }
    }

    /** The stop's wait at its time window. */
    @Composable
    fun ScheduleInfoRow(stopItem: StopListItem.StopItem) {
        // The waiting duration is reformatted on every recomposition, without the caching used in
        // LongWaitingTimeChip.
        InfoRow(
            icon = R.drawable.ic_long_waiting_time,
            label = stringResource(R.string.routeIssue_longWaitingTime_title),
            value = TimeFormatter.formatDuration(stopItem.waitingDuration)
        )
    }

    /** The driver's notes, over several lines. */
    @Composable
    fun NotesRow(icon: Int, label: String, notes: String) {
        // Passes the notes through MultiLineStopData, so they wrap in full inside the value box.
        MultiLineStopData(icon, label, notes)
    }

    /** A proof of delivery that is there, with the button that shows it. */
    @Composable
    fun PodRow(icon: Int, label: String, actionButton: @Composable () -> Unit, leadingContent: @Composable () -> Unit) {
        // leadingContent comes first. The label's weight(1f) then takes the spare width, which
        // keeps actionButton against the end edge.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            leadingContent()
            Icon(modifier = Modifier.size(16.dp), painter = painterResource(icon), tint = GarnoFenAppTheme.colors.srOnSurface, contentDescription = null)
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = GarnoFenAppTheme.typography.body.regular.copy(color = GarnoFenAppTheme.colors.srOnBackground, fontSize = 13.sp)
            )
            actionButton()
        }
    }

    /** A status history entry: what the stop became, when, and the driver's note. */
    @Composable
    fun StatusHistoryRow(icon: Int, status: String, timestamp: String, loggedInDevice: String?) {
        // loggedInDevice is passed in the note slot. A null value hides the note line, and any
        // text is shown after the bold note prefix.
        MaStatusEventRow(icon, status, timestamp, loggedInDevice)
    }
}

/** The stop's status history, for its details row; none before its first status change. */
val StopListItem.StopItem.activityDetails: MaStatusHistoryViewState?
    get() = eventHistory.takeIf { it.events.isNotEmpty() }
