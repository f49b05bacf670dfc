/*
 * Renders the active manifest's activity list cards with Jetpack Compose: one card for the start
 * item, and one card per stop that can be preceded by a bubble for the route leg from the previous
 * stop. Each card takes its colours from a StopStyle looked up by the item's latest status code.
 * It then stacks a top row of badges and chips, then the address lines, and for stops a row of
 * time chips with an expand chevron. Tapping a stop card flips local expansion state, which
 * reveals detail rows and action buttons. Those buttons report to the supplied StopActionHandler
 * with the stop's activityId.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer
import com.garnofen.drive.android.flow.main.activemanifest.drive.activity.activityDetails
import com.garnofen.drive.androidcore.ui.compose.widget.SrRow
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.repo.send.ResourceUploadStatus
import com.garnofen.drive.mpp.util.log.Axe

import app.core.CardStyle
import app.core.Duration
import app.core.DurationFormatter
import app.core.Eta
import app.core.Eta as EtaRange
import app.core.StopStyle
import shared.StopStyles
import app.core.LocationStatus
import app.core.MaStatusEvent
import app.core.ManifestDateConfig
import app.core.RouteLeg
import shared.StopActionHandler
import app.core.TimeConstraint
import app.core.TimeFormatter
import app.core.Timestamp

/**
 * Composables responsible for rendering individual Manifest Activity List items.
 *
 * The Start Item UI and Stop Item are similar in styles and layouts.
 */
object ManifestActivityListItemComposer {

    /** A wait of 10 minutes or more shows the long waiting time chip (the bound is included). */
    private val longWaitingTimeThreshold = Duration.seconds(10 * 60)

    /**
     * Draws the start item as a padded card. The top row holds a play badge, an ETA chip when a
     * start time is known, and a start chip. Below it come the first address line from
     * startAddressText and an optional second line with displayName, framed by cardPadding
     * spacers.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun StartActivityCard(
        manifestDateConfig: ManifestDateConfig,
        startItem: ActiveManifestActivityItem.StartItem,
    ) {
        // The style is looked up by the latest status code, the same way StopCard does it, so
        // start and stop cards follow one colour scheme per status.
        val itemStyle: StopStyle =
            StopStyles.forStatus(startItem.latestMaStatusEvent.status.code)
        // Only the elevation and shape of this CardStyle are passed on to the Surface below.
        val cardStyle: CardStyle = CardStyle(GarnoFenAppTheme.shapes.medium, GarnoFenAppTheme.colors.cardBackground, SrForm.spacing)
        val elevation = cardStyle.elevation
        val shape = cardStyle.shape
        Surface(
            onClick = {
                // The start card has no click action
                Axe
            },
            shape = shape,
            elevation = elevation,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                StartCardTopRow(
                    itemStyle = itemStyle,
                    manifestDateConfig = manifestDateConfig,
                    startTime = startItem.expectedStartTime,
                )
                Spacer(modifier = Modifier.height(cardPadding))
                // The text resolves in order: address line1, then displayName, then the
                // start_location string resource.
                StopActivityComposer.AddressLine1Text(
                    itemStyle = itemStyle,
                    text = TimeFormatter.startAddressText(startItem).asString(),
                )
                // When there is no address line1 but displayName is set, the same name is used by
                // both lines. For example, displayName "Depot" shows "Depot" twice.
                val locationLabel: String? = startItem.displayName
                if (locationLabel != null) {
                    StopActivityComposer.AddressLine2Text(
                        itemStyle = itemStyle,
                        text = locationLabel,
                    )
                }
                Spacer(modifier = Modifier.height(cardPadding))
            }
        }
    }

    /**
     * Builds the start card's header. The start slot holds a tinted play badge and the start-time
     * chip, and the end slot holds an outlined chip with the start activity caption.
     */
    @Composable
    private fun StartCardTopRow(
        itemStyle: StopStyle,
        manifestDateConfig: ManifestDateConfig,
        startTime: Timestamp?,
    ) {
        val height = 20.dp
        // Color.Unspecified makes isSpecified false. In that case the badge falls back to the
        // theme's neutral colour, so it is never drawn without a background colour.
        val stopBadgeColor: Color = if (itemStyle.primaryColor.isSpecified) {
            itemStyle.primaryColor
        } else {
            GarnoFenAppTheme.colors.neutralColor
        }
        SrRow(
            startSlot = {
                Row(
                    modifier = StopActivityComposer.inlineBadgeFormat(stopBadgeColor)
                        .height(height)
                        .padding(2.dp)
                        .padding(
                            start = 3.dp,
                        ),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_play),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(color = itemStyle.accentColor),
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                val eta: EtaRange? =
                    startTime?.let { EtaRange(it, it) }
                eta?.let {
                    // EtaChip takes a range, so the single start time is passed as a zero-width
                    // range from t to t. A null startTime yields a null range and no chip.
                    StopActivityComposer.EtaChip(
                        color = itemStyle.secondaryColor,
                        manifestDateConfig = manifestDateConfig,
                        eta = eta,
                    )
                }
            },
            endSlot = {
                StopActivityComposer.OutlinedInlineChip(
                    text = stringResource(id = R.string.startActivity_chipName),
                    color = itemStyle.accentColor,
                )
            }
        )
    }

    /**
     * Draws one stop as a card that can be tapped to expand. It shows the status-styled header,
     * the address block, a row of the time-constraint and long-wait chips with a chevron, and the
     * animated detail section.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun StopCard(
        stop: ActiveManifestActivityItem.StopItem,
        manifestDateConfig: ManifestDateConfig,
        actionHandler: StopActionHandler,
        addressDisplayFormat: LocationStatus,
    ) {
        // Plain remember keeps the expanded flag only while this card stays in composition. The
        // flag starts collapsed every time the card is composed anew.
        var isExpanded: Boolean by remember { mutableStateOf(false) }
        val stopStyle: StopStyle =
            StopStyles.forStatus(stop.latestMaStatusEvent.status.code)
        // These are the same spacing and medium shape that the start card gets through its
        // CardStyle, so both card kinds share elevation and corners.
        val elevation = SrForm.spacing
        val shape = GarnoFenAppTheme.shapes.medium
        Surface(
            onClick = {
                isExpanded = !isExpanded
            },
            shape = shape,
            elevation = elevation,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val shortDisplayAddress: ShortDisplayAddress = stop.displayAddress
                StopCardTopRow(
                    stopStyle = stopStyle,
                    stopNumberOrdinal = stop.routePositionOrdinal,
                    manifestDateConfig = manifestDateConfig,
                    eta = stop.eta,
                    maStatusEvent = stop.latestMaStatusEvent,
                    uploadStatus = stop.uploadStatus,
                    isUnrouted = stop.isUnrouted,
                )
                Spacer(modifier = Modifier.height(cardPadding))
                // Line1 and postcode are laid out according to addressDisplayFormat.
                StopActivityComposer.AddressLine1AndPostcodeRow(
                    itemStyle = stopStyle,
                    displayAddress = shortDisplayAddress,
                    addressDisplayFormat = addressDisplayFormat,
                )
                val addressLine2: String? = shortDisplayAddress.line2
                // A null or blank line2 skips both the 8dp spacer and the text, so the card gains
                // no empty gap.
                if (!(addressLine2 == null || addressLine2.isBlank())) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // The theme subtitle style is reused but forced to 15sp semibold.
                    val addressLine2TextStyle: TextStyle = GarnoFenAppTheme.typography.subtitle.regular.copy(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        modifier = Modifier,
                        text = addressLine2,
                        color = stopStyle.primaryColor,
                        style = addressLine2TextStyle,
                    )
                } else {
                    // Render nothing
                }
                Spacer(modifier = Modifier.height(cardPadding))
                // This is the bottom row: time chips on the left, and the chevron on the right
                // that mirrors isExpanded.
                SrRow(
                    startSlot = {
                        val time: TimeConstraint? = stop.timeConstraint
                        if (time?.isSet == true) {
                            // The chip appears only when a constraint exists and reports isSet.
                            // Its trailing 8dp spacer sits inside the same branch, so no gap is
                            // left before the wait chip when there is no constraint.
                            StopActivityComposer.TimeConstraintChip(
                                stopStyle = stopStyle,
                                manifestDateConfig = manifestDateConfig,
                                timeConstraint = time,
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                        } else {
                            // Render nothing
                        }
                        val longWaitingTime: Duration = stop.waitingDuration
                        if (longWaitingTime >= longWaitingTimeThreshold) {
                            // For example, a 9-minute wait is below the 600-second threshold and
                            // shows nothing, while 10 or 15 minutes shows the chip.
                            StopActivityComposer.LongWaitingTimeChip(
                                stopStyle = stopStyle,
                                waitingDuration = longWaitingTime,
                            )
                        } else {
                            // Render nothing
                        }
                    },
                    endSlot = {
                        SrForm.RotatingExpandContractChevron(
                            isExpanded = isExpanded,
                        )
                    }
                )
                // The detail rows are composed only while the card is expanded, and they animate
                // in and out as the flag toggles.
                AnimatedVisibility(visible = isExpanded) {
                    ExpandedStopDetails(
                        stopItem = stop,
                        actionHandler = actionHandler,
                    )
                }
            }
        }
    }

    /**
     * Builds the stop header. The start slot holds the route-position badge and an optional ETA
     * chip. The end slot holds one connectivity or routing icon and the status chip.
     */
    @Composable
    private fun StopCardTopRow(
        stopStyle: StopStyle,
        stopNumberOrdinal: Int,
        manifestDateConfig: ManifestDateConfig,
        eta: Eta?,
        maStatusEvent: MaStatusEvent,
        uploadStatus: ResourceUploadStatus,
        isUnrouted: Boolean,
    ) {
        SrRow(
            startSlot = {
                StopActivityComposer.StopNumberInlineBadge(
                    stopStyle = stopStyle,
                    stopNumberOrdinal = stopNumberOrdinal,
                )
                Spacer(modifier = Modifier.width(8.dp))
                if (eta != null) {
                    StopActivityComposer.EtaChip(
                        color = stopStyle.primaryColor,
                        manifestDateConfig = manifestDateConfig,
                        eta = eta,
                    )
                }
            },
            endSlot = {
                val maStatusCode: MaStatusCode = maStatusEvent.status.code
                // Pending stops show no status lozenge
                val showStatus = maStatusCode != MaStatusCode.PENDING
                if (uploadStatus != ResourceUploadStatus.OK) {
                    // A failed or pending upload takes precedence over the unrouted state, so at
                    // most one icon is drawn. A stop that is both unrouted and not uploaded shows
                    // only the offline icon.
                    StopActivityComposer.OfflineStopIcon(uploadStatus)
                    if (showStatus) {
                        // The 8dp gap is added only when a status chip follows, so an icon on its
                        // own has no trailing space.
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                } else if (isUnrouted) {
                    StopActivityComposer.UnroutedStopIcon()
                    if (showStatus) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
                if (showStatus) {
                    // This chip is skipped only for PENDING stops. Every other status code gets a
                    // chip.
                    StopActivityComposer.MaStatusChip(
                        style = stopStyle,
                        manifestDateConfig = manifestDateConfig,
                        maStatusEvent = maStatusEvent,
                    )
                }
            },
        )
    }

    /**
     * Lays out the expanded part of a stop card. Optional rows cover activity details, contact,
     * dwell time and notes, and the service type row is always shown. A faint divider follows,
     * then a centred row of three actions routed to actionHandler.
     */
    @Composable
    private fun ExpandedStopDetails(
        stopItem: ActiveManifestActivityItem.StopItem,
        actionHandler: StopActionHandler,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // The activity details row appears only when the stop has activity details.
            if (stopItem.activityDetails != null) {
                StopActivityComposer.activityDetailsRow(stopItem)
            }
            if (stopItem.contactName != null) {
                // The null check above gates this row, and the elvis default only satisfies the
                // non-null parameter type.
                StopActivityComposer.InlineStopData(
                    R.drawable.ic_person,
                    stringResource(id = R.string.contact_name_label),
                    stopItem.contactName ?: "",
                )
            }
            // A zero dwell time hides the row entirely instead of showing a zero duration.
            if (!stopItem.dwellTime.isZero) {
                StopActivityComposer.InlineStopData(
                    R.drawable.ic_dwell_time,
                    stringResource(id = R.string.dwell_time_label),
                    DurationFormatter.format(stopItem.dwellTime.duration),
                )
            }
            // The pair's first element supplies the label's string resource and its second the
            // icon drawable. This row is shown for every stop.
            val serviceType = TimeFormatter.serviceTypeLabelAndIcon(stopItem.serviceType)
            StopActivityComposer.InlineStopData(
                R.drawable.ic_service_type,
                stringResource(id = R.string.service_type),
                stringResource(id = serviceType.first.resId),
                serviceType.second.drawableRes,
            )
            val customNotes: String? = stopItem.notes
            if (customNotes != null) {
                // Notes can span several lines, so they use the multi-line layout instead of the
                // inline one.
                StopActivityComposer.MultiLineStopData(
                    R.drawable.ic_notes_scroll,
                    stringResource(id = R.string.custom_notes_label),
                    customNotes,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The theme divider colour is drawn at 40% alpha.
            Divider(
                color = GarnoFenAppTheme.colors.divider.copy(alpha = 0.4f),
            )
            // The row holds the status action button, "show on map" and "show full stop details"
            // with 4dp gaps. Both navigation buttons pass the stop's activityId to the handler.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StopActivityComposer.InlineStopMaStatusActionButton(stopItem, actionHandler)
                Spacer(modifier = Modifier.width(4.dp))
                StopActivityComposer.InlineActionButton(
                    text = stringResource(id = R.string.show_on_map),
                    icon = R.drawable.ic_map_fine,
                    onClick = {
                        actionHandler.showOnMap(stopItem.activityId)
                    },
                )
                Spacer(modifier = Modifier.width(4.dp))
                StopActivityComposer.InlineActionButton(
                    text = stringResource(id = R.string.show_full_stop_details),
                    icon = R.drawable.ic_expand_link,
                    color = GarnoFenAppTheme.colors.textSecondary,
                    onClick = {
                        actionHandler.showFullStopDetails(stopItem.activityId)
                    },
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }

    /**
     * Wraps StopCard in a column and puts the previous route leg's bubble above it, or a 12dp
     * spacer when there is no leg.
     */
    @Composable
    fun StopCardWithRouteLeg(
        stop: ActiveManifestActivityItem.StopItem,
        manifestDateConfig: ManifestDateConfig,
        actionHandler: StopActionHandler,
        addressDisplayFormat: LocationStatus,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The run branch executes only when routeLegFromPrevious is null, because the bubble
            // call returns Unit rather than null. A leg whose distance and duration are both null
            // draws nothing and gets no spacer either, so no gap is left above the card.
            stop.routeLegFromPrevious?.let { routeLeg: RouteLeg ->
                InterStopRouteLegBubble(
                    routeLeg = routeLeg,
                )
            } ?: run {
                Spacer(modifier = Modifier.height(12.dp))
            }
            StopCard(
                stop = stop,
                manifestDateConfig = manifestDateConfig,
                actionHandler = actionHandler,
                addressDisplayFormat = addressDisplayFormat,
            )
        }
    }

    /**
     * Draws a rounded pill with an arrow and the distance, then a timer and the duration. Each
     * part is shown only when its value is present.
     */
    @Composable
    fun InterStopRouteLegBubble(
        routeLeg: RouteLeg,
    ) {
        val distance: Distance? = routeLeg.distance
        val duration: Duration? = routeLeg.duration
        // With neither value there is nothing to show, so not even the outer row or its bottom
        // padding is composed.
        if (distance == null && duration == null) {
            return
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Surface(
                    modifier = Modifier.wrapContentWidth(),
                    shape = GarnoFenAppTheme.shapes.large,
                    color = GarnoFenAppTheme.colors.cardBackground
                ) {
                    // Both text parts share this secondary-coloured 14sp caption style, and the
                    // icons take their tint from its colour.
                    val smallFontSize = 14.sp
                    val textStyle: TextStyle = GarnoFenAppTheme.typography.caption.regular.copy(
                        color = GarnoFenAppTheme.colors.textSecondary,
                        fontSize = smallFontSize,
                    )
                    Row(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceEvenly,
                    ) {
                        if (distance != null) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_inter_stop_arrow_down),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(14.dp)
                                    .padding(bottom = 1.dp),
                                tint = textStyle.color,
                            )

                            Spacer(modifier = Modifier.width(4.dp))

                            // The formatting is cached per distance value and redone only when a
                            // different distance arrives.
                            val formattedDistance: String = remember(distance) {
                                TimeFormatter.formatDistance(distance)
                            }
                            Text(
                                text = formattedDistance,
                                style = textStyle,
                            )
                        } else {
                            // Render nothing
                        }
                        if (duration != null) {
                            // The formatted duration is cached the same way, keyed on duration.
                            val formattedDuration: String = remember(duration) {
                                DurationFormatter.format(duration)
                            }
                            // This 14dp gap is placed before the timer icon whether or not the
                            // distance part was drawn.
                            Spacer(modifier = Modifier.width(14.dp))
                            Icon(
                                painter = painterResource(id = R.drawable.ic_eta_timer_light),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(16.dp)
                                    .padding(bottom = 1.dp),
                                tint = textStyle.color,
                            )

                            Spacer(modifier = Modifier.width(2.dp))
                            Text(
                                text = formattedDuration,
                                style = textStyle
                            )
                        } else {
                            // Render nothing
                        }
                    }
                }
            }
        }
    }

    /**
     * As an object property, this is initialised when the object is created. That happens before
     * any composable reads it, so declaring it below its uses is fine.
     */
    private val cardPadding = 20.dp
}

/**
 * The start card's first address line: the start's address, else its name, else "Start location"
 * (a start at the device's location has neither).
 */
private fun TimeFormatter.startAddressText(item: ActiveManifestActivityItem.StartItem): StartAddressText =
    StartAddressText(item.displayAddress?.line1 ?: item.displayName)

/** An address line, or the start location's caption when there is none. */
private class StartAddressText(private val text: String?) {
    // This is composable because stringResource needs a composition, which is why the fallback
    // caption is resolved here and not in startAddressText.
    @Composable
    fun asString(): String = text ?: stringResource(R.string.start_location)
}
