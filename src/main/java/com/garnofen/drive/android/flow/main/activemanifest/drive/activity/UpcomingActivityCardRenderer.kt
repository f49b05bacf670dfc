/*
 * Draws the driver's cards for the upcoming start, stop and end activities of an active manifest,
 * plus the floating navigate, rewind and start-configuration buttons. Each public card function
 * builds its own content lambdas and passes them to one private scaffold. The scaffold shows
 * either the full card or a one-line minimized card, chosen by a shared `isMinimized` state that
 * the caller owns and the stop card's minimize icon can set. For stops, the full card's bottom
 * action row is picked from the activity's status state: start when it is null, done plus status
 * event when it is in progress, and unfinish otherwise. Layout helpers such as padding, tags and
 * titles are delegated to `StopActivityComposer`, so spacing here is tuned against its values.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.garnofen.drive.R
import com.garnofen.drive.android.ui.compose.detect.ComposeVerticalSwipeDetector
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.getContrastingColor
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import com.garnofen.drive.mpp.repo.send.ResourceUploadStatus

import core.ButtonLabels
import app.core.DurationFormatter
import app.core.StopStyle
import core.ItemStyles
import app.core.LocationStatus
import app.core.ManifestDateConfig
import core.StartConfigRequirementState
import app.core.TimeFormatter
import core.VehicleTypes
import core.rememberDefaultCardStyle

internal object UpcomingActivityCardRenderer {

    /**
     * Width of the badge box that the scaffold overlays at the card's top-left corner: twice
     * `iconSize`, so 56dp, which leaves room for labels such as "#12".
     */
    private val largeIconSize = 28.dp * 2

    /**
     * Height of the top-left badge box, and the base for the spacer that pushes stop card content
     * below that badge. It is public, so other code may size against it.
     */
    val iconSize = 28.dp
    /**
     * Height shared by the full-width action button and the in-progress action row, so both states
     * of the stop card's bottom row take the same 48dp.
     */
    private val buttonSize = 48.dp

    /**
     * Builds the card for the route's start activity. The expanded form shows the start title and
     * start button, the minimized form shows a play icon with the title, and the badge always
     * holds a play icon. `isStartButtonEnabled` is passed down unchanged. When it is false the
     * start button is left out altogether rather than shown disabled.
     */
    @Composable
    fun UpcomingStartActivityCard(
        manifestDateConfig: ManifestDateConfig,
        activity: ActiveManifestActivityItem.StartItem,
        isMinimized: MutableState<Boolean>,
        swipeGestureDetector: ComposeVerticalSwipeDetector,
        onClick: () -> Unit,

        isStartButtonEnabled: Boolean,

        onStartRouteClick: () -> Unit
    ) {
        // The style is remembered from the status state, which may be null for an activity that
        // has not been started. It is handed to the scaffold, while the content functions compute
        // their own styles from the same state.
        val itemStyle = ItemStyles.rememberItemStyleFromOptionalSerial(
            activity.manifestActivity.status.state
        )

        // Unlike the stop card, nothing here writes `isMinimized`. Any switch between the full and
        // minimized forms must come from the caller, for example through the swipe detector.
        UpcomingActivityCardScaffold(
            itemStyle = itemStyle,
            minimizedContent = {
                MinimizedStartCard(activity = activity)
            },
            cardContent = {
                StartActivityCardContent(
                    manifestDateConfig = manifestDateConfig,
                    startItem = activity,
                    isStartButtonEnabled = isStartButtonEnabled,
                    onStartRouteClick = onStartRouteClick
                )
            },
            stopNumberContent = {
                Icon(
                    painter = painterResource(R.drawable.ic_play_arrow),
                    contentDescription = null
                )
            },
            swipeGestureDetector = swipeGestureDetector,
            isMinimized = isMinimized,
            onClick = onClick
        )
    }


    /**
     * Builds the card for the route's end activity. Its expanded content lambda is empty, so the
     * full card holds only the close-icon badge over an empty column, while the minimized form
     * shows the close icon with the end title.
     */
    @Composable
    fun UpcomingEndActivityCard(
        manifestDateConfig: ManifestDateConfig,
        activity: ActiveManifestActivityItem.EndItem,
        swipeGestureDetector: ComposeVerticalSwipeDetector,
        isMinimized: MutableState<Boolean>,
        onClick: () -> Unit
    ) {
        // Remembered from an optional status state in the same way as for the start card.
        val itemStyle = ItemStyles.rememberItemStyleFromOptionalSerial(
            activity.manifestActivity.status.state
        )
        // Passing an empty `cardContent` makes the scaffold's column measure at zero height, so
        // the surface's height comes only from the overlaid badge box.
        UpcomingActivityCardScaffold(
            itemStyle = itemStyle,
            minimizedContent = {
                MinimizedEndCard(activity = activity)
            },
            cardContent = {},
            stopNumberContent = {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null
                )
            },
            swipeGestureDetector = swipeGestureDetector,
            isMinimized = isMinimized,
            onClick = onClick
        )
    }

    /**
     * Renders one activity card in two mutually exclusive forms, each driven by `isMinimized`. The
     * full form stacks the caller's content with a fixed badge box overlaid at its top-left. The
     * minimized form wraps only the caller's minimized row. Both forms share the default card
     * style and the swipe detector's modifier, so a vertical swipe works in either state.
     * `itemStyle` is accepted but is not read in this body.
     */
    @Composable
    private fun UpcomingActivityCardScaffold(
        itemStyle: StopStyle,
        swipeGestureDetector: ComposeVerticalSwipeDetector,
        isMinimized: MutableState<Boolean>,
        onClick: () -> Unit,
        stopNumberContent: @Composable BoxScope.() -> Unit,
        cardContent: @Composable () -> Unit,
        minimizedContent: @Composable () -> Unit
    ) {
        // One card style is read here and applied to both surfaces, so the full and minimized
        // forms match in shape, color and elevation.
        val cardStyle = rememberDefaultCardStyle()

        // Shown while not minimized. The two visibility blocks use opposite conditions, so during
        // a change one animates out while the other animates in. Only one form is present once the
        // animation ends.
        AnimatedVisibility(
            visible = !isMinimized.value
        ) {
            // The swipe modifier is chained before `clickable`, so both the gesture detection and
            // the tap handler are attached to the whole card. Only the full form forwards taps to
            // `onClick`.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(swipeGestureDetector.modifier)
                    .clickable(onClick = onClick),
                shape = cardStyle.shape,
                color = cardStyle.color,
                elevation = cardStyle.elevation
            ) {
                // A Box is used so the badge below can draw on top of the content column instead
                // of being laid out beside or below it.
                Box {
                    // The content column fills the card's width. Any content that must stay clear
                    // of the badge has to add its own top space, as the stop card does with an
                    // `iconSize`-based spacer.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // Drawn first, so the badge that follows paints above it.
                        cardContent()
                    }

                    // The badge is 56dp wide by 28dp tall, uses the same horizontal padding as the
                    // content, and is centered. The start icon, the end icon and the "#n" text
                    // therefore all sit at the same spot.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(horizontal = StopActivityComposer.horizontalPadding())
                            .size(
                                width = largeIconSize,
                                height = iconSize
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Receives BoxScope, so callers could align inside the badge if needed.
                        stopNumberContent()
                    }
                }
            }
        }


        // The minimized form is a separate surface with no `clickable`. Taps on it reach nothing
        // here, and only the swipe modifier is attached.
        AnimatedVisibility(
            visible = isMinimized.value
        ) {
            // It shares the swipe detector's modifier with the full form, so gesture handling
            // stays with the card whichever form is shown.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(swipeGestureDetector.modifier),
                shape = cardStyle.shape,
                color = cardStyle.color,
                elevation = cardStyle.elevation
            ) {
                // The minimized content is the only child, so the minimized card is sized entirely
                // by that row.
                minimizedContent()
            }
        }
    }


    /**
     * Builds the card for a normal stop. The badge shows the stop number, the full content is the
     * stop body with its actions, and the minimized form is a one-line row. `isExpanded` is a
     * plain value controlled by the caller, whereas `isMinimized` is a shared mutable state that
     * this card itself sets to true from its minimize icon. The action callbacks are passed
     * straight through to the content.
     */
    @Composable
    fun UpcomingStopCard(
        manifestDateConfig: ManifestDateConfig,
        activity: ActiveManifestActivityItem.StopItem,
        addressDisplayFormat: LocationStatus,

        isMinimized: MutableState<Boolean>,
        isExpanded: Boolean,
        swipeGestureDetector: ComposeVerticalSwipeDetector,
        onClick: () -> Unit,

        onShowMoreClick: () -> Unit,
        onClickDone: () -> Unit,
        onClickSetInProgress: () -> Unit,
        onClickLaunchMaStatusEvent: () -> Unit,
        onClickUnfinish: () -> Unit
    ) {

        // Stops use `rememberItemStyle`, not the optional-serial variant used for start and end,
        // with the same status-state input.
        val itemStyle = ItemStyles.rememberItemStyle(
            activity.manifestActivity.status.state
        )

        // Label shown in the card's number badge, e.g. "#3"
        val stopNumber = remember(activity.stopNumber) {
            "#${activity.stopNumber!!}"
        }

        // The same scaffold as start and end. Here the minimize action is wired into the content
        // by setting the shared state, which hides the full form and reveals the minimized one.
        UpcomingActivityCardScaffold(
            itemStyle = itemStyle,
            minimizedContent = {
                MinimizedStopCard(activity)
            },
            cardContent = {

                StopCardContent(
                    manifestDateConfig = manifestDateConfig,
                    stopItem = activity,
                    addressDisplayFormat = addressDisplayFormat,
                    isExpanded = isExpanded,
                    onShowMoreClick = onShowMoreClick,
                    onMinimizeClick = {
                        isMinimized.value = true
                    },
                    onClickDone = onClickDone,
                    onClickSetInProgress = onClickSetInProgress,
                    onClickLaunchMaStatusEvent = onClickLaunchMaStatusEvent,
                    onClickUnfinish = onClickUnfinish
                )
            },
            stopNumberContent = {
                Text(
                    text = stopNumber,
                    style = GarnoFenAppTheme.typography.body.medium.copy(
                        fontSize = 13.sp
                    )
                )
            },
            swipeGestureDetector = swipeGestureDetector,
            isMinimized = isMinimized,
            onClick = onClick
        )
    }

    /**
     * Lays out the body of a full stop card from top to bottom: a header with the minimize icon
     * and a status tag, the address title and subtitle, a row of IDs and vehicle type with an
     * optional status tag and the expand handle, a collapsible details section, and finally an
     * action row chosen by status state. Opting in to the experimental animation API is needed for
     * `AnimatedContent`.
     */
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    private fun StopCardContent(
        manifestDateConfig: ManifestDateConfig,
        stopItem: ActiveManifestActivityItem.StopItem,
        addressDisplayFormat: LocationStatus,
        isExpanded: Boolean,
        onShowMoreClick: () -> Unit,
        onMinimizeClick: () -> Unit,
        onClickDone: () -> Unit,
        onClickSetInProgress: () -> Unit,
        onClickLaunchMaStatusEvent: () -> Unit,
        onClickUnfinish: () -> Unit
    ) {
        // Stops use the non-optional style lookup. The result feeds the title, subtitle, ID and
        // tag helpers below.
        val itemStyle = ItemStyles.rememberItemStyle(
            stopItem.manifestActivity.status.state
        )

        // The header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = StopActivityComposer.horizontalPadding(),
                    vertical = 10.dp
                )
            ,
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping this 14dp icon calls `onMinimizeClick`, which the stop card maps to setting
            // `isMinimized` to true. There is no matching control here to restore the card.
            Icon(
                painter = painterResource(R.drawable.ic_minimize_down),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .clickable(onClick = onMinimizeClick),
                tint = GarnoFenAppTheme.colors.iconTint
            )

            // Keeps a 4dp gap between the minimize icon and whichever tag follows it.
            Spacer(
                modifier = Modifier
                    .width(4.dp)
            )

            // At most one tag is shown. An upload status other than OK wins over the current-stop
            // tag, so a current stop with pending uploads shows only the upload tag.
            when {
                // Any status except OK counts as not uploaded, and the status itself is passed on
                // to the tag.
                stopItem.resourceUploadStatus != ResourceUploadStatus.OK -> {
                    StopActivityComposer.resourcesNotUploadedTag(stopItem.resourceUploadStatus)
                }
                // Reached only when uploads are OK.
                stopItem.isCurrentStop -> {
                    StopActivityComposer.currentStopTag()
                }
                else -> {
                    // Do Nothing
                }
            }
        }


        // The padding applies on all sides here, unlike the header, which pads only horizontally.
        Column(
            modifier = Modifier
                .padding(StopActivityComposer.horizontalPadding())
        ) {
            // With `iconSize` at 28dp this is 18dp. It keeps the title clear of the badge that the
            // scaffold draws over the card's top-left corner.
            Spacer(
                modifier = Modifier
                    .height(iconSize - 10.dp)
            )
            // The title is built from the address spec, formatted according to the caller's
            // address display format.
            StopActivityComposer.titleViewContent(
                itemStyle,
                stopItem.addressSpec,
                addressDisplayFormat
            )
            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )

            // The subtitle is drawn only when the address has secondary text. The spacer after it
            // is drawn either way.
            stopItem.addressSpec.secondaryText?.let { subTitle ->
                StopActivityComposer.subTitleViewContentFactory(
                    itemStyle,
                    subTitle
                )
            }
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )

            // SpaceBetween keeps the ID group at the start and the expand handle at the end. When
            // the status tag row is present, its weight takes up the space in between.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                // Left Content
                Row(
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Read into a local so the null check smart-casts, and so the later spacer
                    // checks can test whether it was shown.
                    val primaryId = stopItem.primaryId
                    if (primaryId != null) {
                        // Shown only when a primary ID exists.
                        StopActivityComposer.idViewContent(
                            itemStyle.colors,
                            manifestDateConfig,
                            primaryId
                        )
                    }

                    // Also read into a local for the smart cast and for the vehicle spacer check.
                    val secondaryId = stopItem.secondaryId
                    if (secondaryId != null) {
                        // A spacer goes before the secondary ID only if a primary ID is shown, so
                        // the row never starts with a gap.
                        if (primaryId != null) {
                            with(StopActivityComposer) {
                                idItemSpacer()
                            }
                        }
                        // Shown only when a secondary ID exists, with or without a primary ID
                        // before it.
                        StopActivityComposer.secondaryIdViewContent(
                            itemStyle,
                            manifestDateConfig,
                            secondaryId
                        )
                    }

                    // Spacers appear only between items that are shown. For example, with no
                    // primary ID, a secondary ID and a displayable vehicle type, the row is:
                    // secondary, spacer, vehicle.
                    val vehicleType = stopItem.vehicleType
                    // Whether the vehicle type is shown is left to `VehicleTypes.isDisplayable`,
                    // so a null or unsupported type may simply be skipped.
                    if (VehicleTypes.isDisplayable(vehicleType)) {
                        // A spacer is needed if either ID came before it.
                        if (primaryId != null || secondaryId != null) {
                            with(StopActivityComposer) {
                                idItemSpacer()
                            }
                        }
                        StopActivityComposer.vehicleTypeViewContent(
                            itemStyle,
                            vehicleType
                        )
                    }
                }

                // This row takes the remaining width so the status tag sits at the far end, next
                // to the expand handle.
                if (stopItem.isStatusTagVisible) {
                    // `weight(1f)` is allowed here because the lambda runs in the outer Row's
                    // scope.
                    Row(
                        modifier = Modifier
                            .weight(1f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The tag receives the whole manifest activity, not only its state.
                        StopActivityComposer.stopCardAdsStopTag(
                            itemStyle,
                            manifestDateConfig,
                            stopItem.manifestActivity
                        )
                    }
                }

                // The handle only reflects `isExpanded`. Toggling is left to the card's `onClick`
                // from the caller, since the handle has no click handler of its own.
                SrForm.ExpandHandle(
                    Modifier
                        .align(Alignment.CenterVertically),
                    14.dp,
                    isExpanded
                )
            }

            // A fixed gap under the ID row, present whether or not the details section is shown.
            Spacer(
                modifier = Modifier
                    .height(14.dp)
            )

            // The details section and its trailing spacer animate in and out together with
            // `isExpanded`.
            AnimatedVisibility(
                visible = isExpanded
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // Shows contact, dwell time, service type, notes and the show-more button for
                    // this stop.
                    ExpandedStopContent(
                        stopItem = stopItem,
                        onShowMoreClick = onShowMoreClick
                    )

                    // Sits inside the animated block, so this gap disappears when the section
                    // collapses.
                    Spacer(
                        modifier = Modifier
                            .height(14.dp)
                    )
                }
            }

            // Keyed on the status state, so any change of state, such as from null to in progress,
            // animates the swap of action rows instead of cutting between them.
            AnimatedContent(
                targetState = stopItem.manifestActivity.status.state
            ) { inProgressState ->
                when {
                    // A null state means the stop has not started. This branch also lets the next
                    // branch call `isInProgress` safely through a smart cast.
                    inProgressState == null -> {
                        // The start button calls `onClickSetInProgress`, matching the state this
                        // stop should move to.
                        FullWidthActivityActionButtonRow(
                            backgroundColor = GarnoFenAppTheme.colors.primary,
                            contentColor = GarnoFenAppTheme.colors.textOnContainer,
                            text = stringResource(R.string.start),
                            onClick = onClickSetInProgress
                        )
                    }
                    // An in-progress stop gets the split row with the done action and the
                    // status-event icon.
                    inProgressState.isInProgress() -> {
                        // This row keeps the same 48dp height as the single buttons, so swapping
                        // rows does not shift the layout's height.
                        InProgressStopActionButtonRow(
                            onClickDone = onClickDone,
                            onClickLaunchMaStatusEvent = onClickLaunchMaStatusEvent
                        )
                    }
                    else -> {
                        // Any other non-null state, which is not in progress, offers unfinish.
                        FullWidthActivityActionButtonRow(
                            backgroundColor = GarnoFenAppTheme.colors.primary,
                            contentColor = GarnoFenAppTheme.colors.textOnContainer,
                            text = stringResource(R.string.unfinish),
                            onClick = onClickUnfinish
                        )
                    }
                }
            }
        }
    }

    /**
     * A full-width, 48dp, flat button with centered text. When `isEnabled` is false nothing is
     * emitted at all, so the space collapses instead of showing a disabled button. Only the start
     * card passes false. The stop card uses the default of true.
     */
    @Composable
    private fun FullWidthActivityActionButtonRow(
        backgroundColor: Color,
        contentColor: Color,
        text: String,
        isEnabled: Boolean = true,
        onClick: () -> Unit
    ) {
        // The disabled case is handled by omission rather than by Button's own `enabled` flag.
        if (isEnabled) {
            // Elevation is set to 0dp so the button lies flat inside the card's own elevated
            // surface.
            Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(buttonSize),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = backgroundColor,
                    contentColor = contentColor
                ),
                shape = GarnoFenAppTheme.shapes.button,
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                content = {
                    Row(
                        modifier = Modifier
                            .background(
                                color = Color.Transparent
                            )
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceAround
                    ) {
                        // The text color is also set on the style, matching `contentColor`, so the
                        // label follows the caller's chosen color.
                        Text(
                            text = text,
                            style = GarnoFenAppTheme.typography.body.medium.copy(
                                color = contentColor,
                                fontSize = 17.sp
                            )
                        )
                    }
                }
            )
        }
    }


    /**
     * Draws the action row for an in-progress stop as one rounded primary-colored bar. A weighted
     * done area fills the left, a thin separator sits in the middle, and a fixed 74dp status-event
     * icon button sits on the right. The done area uses `clickable` instead of a Button, so the
     * whole row shares a single background shape.
     */
    @Composable
    fun InProgressStopActionButtonRow(
        onClickDone: () -> Unit,
        onClickLaunchMaStatusEvent: () -> Unit
    ) {
        // The rounded background is painted on the outer Row, so the children inside stay
        // transparent and the bar looks like one button.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonSize)
                .background(
                    GarnoFenAppTheme.colors.primary,
                    shape = GarnoFenAppTheme.shapes.button
                )
            ,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // `weight(1f)` gives the done area all the width left after the 1dp separator and the
            // 74dp icon button.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // The whole weighted area is the tap target, not only the text.
                        onClickDone()
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The done label is passed through `ButtonLabels.given` before display.
                val text = ButtonLabels.given(
                    stringResource(R.string.done)
                )
                Text(
                    text = text,
                    style = GarnoFenAppTheme.typography.body.medium.copy(
                        color = GarnoFenAppTheme.colors.textOnContainer,
                        fontSize = 17.sp
                    )
                )
            }

            // Separator between the done action and the status event button
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight(0.95f)
                    .background(
                        color = GarnoFenAppTheme.colors.textOnContainer.copy(
                            alpha = 0.40f
                        )
                    )
            ) {}
            // Drawn at half opacity, so the status-event action reads as secondary next to done.
            IconButton(
                modifier = Modifier
                    .width(74.dp)
                    .background(Color.Transparent)
                    .alpha(0.50f)
                ,
                onClick = onClickLaunchMaStatusEvent,
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_message),
                        contentDescription = null
                    )
                }
            )
        }
    }

    /**
     * Builds the expanded start card with ConstraintLayout: the title is pinned to the top and
     * spans the width, and the start-route button is placed under the title. When
     * `isStartButtonEnabled` is false the button emits nothing, so the card shows only the title.
     */
    @Composable
    private fun StartActivityCardContent(
        manifestDateConfig: ManifestDateConfig,
        startItem: ActiveManifestActivityItem.StartItem,
        isStartButtonEnabled: Boolean,
        onStartRouteClick: () -> Unit
    ) {
        // Computed from the same optional state as in `UpcomingStartActivityCard`, and used here
        // for the title style.
        val itemStyle = ItemStyles.rememberItemStyleFromOptionalSerial(
            startItem.manifestActivity.status.state
        )

        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Two references are needed: one for the title and one for the button that is
            // constrained below it.
            val (
                titleRef,
                routeStartButtonRef
            ) = createRefs()

            // Linking both start and end to the parent centers the title box horizontally.
            Box(
                modifier = Modifier
                    .constrainAs(titleRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            ) {
                // The title falls back in order: the start's name, then its address display text,
                // then the generic start-activity label. It is never empty as long as that string
                // resource is not empty.
                StopActivityComposer.minimizedTitleViewContent(
                    itemStyle,
                    startItem.name
                        ?: startItem.address?.displayText
                        ?: stringResource(R.string.startActivity_chipName)
                )
            }

            // Anchoring the top to the title's bottom places the button directly under it.
            Box(
                modifier = Modifier
                    .constrainAs(routeStartButtonRef) {
                        top.linkTo(titleRef.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            ) {
                // Uses the same start label as a not-yet-started stop, but calls
                // `onStartRouteClick` instead of setting the stop in progress.
                FullWidthActivityActionButtonRow(
                    backgroundColor = GarnoFenAppTheme.colors.primary,
                    contentColor = GarnoFenAppTheme.colors.textOnContainer,
                    text = stringResource(R.string.start),
                    isEnabled = isStartButtonEnabled,
                    onClick = onStartRouteClick
                )
            }
        }
    }


    /**
     * Lists a stop's optional details: chat history, contact name, dwell time, service type,
     * custom notes, then a right-aligned show-more button. Each optional item is skipped when its
     * value is absent or zero. The service type row is always drawn.
     */
    @Composable
    private fun ExpandedStopContent(
        stopItem: ActiveManifestActivityItem.StopItem,
        onShowMoreClick: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )

            // Shown only when the stop has chat history. The whole stop item is passed in, not
            // only the history.
            if (stopItem.chatHistory != null) {
                StopActivityComposer.chatHistory(stopItem)
            }

            // `orEmpty` is reached only after the non-null check, so it simply yields the name as
            // a non-null string.
            if (stopItem.contactName != null) {
                StopActivityComposer.labeledValueTag(
                    R.drawable.ic_person,
                    stringResource(R.string.contact_name_label),
                    stopItem.contactName.orEmpty()
                )
            }


            // A zero dwell time hides the row. Any non-zero duration is formatted by
            // `DurationFormatter`.
            if (stopItem.dwellTime.isZero.not()) {
                StopActivityComposer.labeledValueTag(
                    R.drawable.ic_dwell_time,
                    stringResource(R.string.dwell_time_label),
                    DurationFormatter.format(stopItem.dwellTime.duration)
                )
            }


            // Returns a pair: `first` provides the label's string resource and `second` provides a
            // drawable, both used in the row below.
            val serviceTypeSpec = TimeFormatter.returnServiceTypeSpec(
                stopItem.serviceTime
            )
            // This call passes an extra drawable for the value, unlike the other label rows.
            StopActivityComposer.labeledValueTag(
                R.drawable.ic_service_type,
                stringResource(R.string.service_type),
                stringResource(serviceTypeSpec.first.resourceId),
                serviceTypeSpec.second.drawableResId
            )

            // Custom notes use their own tag helper and appear only when present.
            stopItem.customNotes?.let { customNotes ->
                StopActivityComposer.customNotesTag(
                    R.drawable.ic_notes_scroll,
                    stringResource(R.string.custom_notes_label),
                    customNotes
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Text-only button with a transparent background that forwards to
                // `onShowMoreClick`.
                TextButton(
                    onClick = onShowMoreClick,
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = Color.Transparent,
                        contentColor = GarnoFenAppTheme.colors.textOnContainer
                    )
                ) {
                    Text(text = stringResource(R.string.show_more))
                }
            }

            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )
        }
    }

    /**
     * Shared one-line layout for every minimized card: caller-provided leading content, followed
     * by a title in the activity's style. It receives RowScope, so the leading item could use row
     * modifiers.
     */
    @Composable
    fun MinimizedActivityCardContent(
        itemStyle: StopStyle,
        leadingContent: @Composable RowScope.() -> Unit,
        primaryText: String
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(StopActivityComposer.horizontalPadding()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The leading item comes first and sits directly before the title. No spacer is added
            // between them here.
            leadingContent()
            StopActivityComposer.minimizedTitleViewContent(
                itemStyle,
                primaryText
            )
        }
    }

    /**
     * One-line minimized end card: a close icon followed by the end title.
     */
    @Composable
    fun MinimizedEndCard(
        activity: ActiveManifestActivityItem.EndItem
    ) {
        val itemStyle = ItemStyles.rememberItemStyleFromOptionalSerial(
            activity.manifestActivity.status.state
        )

        // The title falls back in order: the end's name, then its address display text, then the
        // generic end-activity label. This is the same chain as the start card uses.
        MinimizedActivityCardContent(
            itemStyle = itemStyle,
            leadingContent = {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null
                )
            },
            primaryText = activity.name
                ?: activity.address?.displayText
                ?: stringResource(R.string.endActivity_chipName)
        )
    }

    /**
     * One-line minimized start card: a play icon followed by the start title.
     */
    @Composable
    fun MinimizedStartCard(
        activity: ActiveManifestActivityItem.StartItem
    ) {
        val itemStyle = ItemStyles.rememberItemStyleFromOptionalSerial(
            activity.manifestActivity.status.state
        )

        // The title uses the same fallback chain as the expanded start card, so both forms show
        // the same text.
        MinimizedActivityCardContent(
            itemStyle = itemStyle,
            leadingContent = {
                Icon(
                    painter = painterResource(R.drawable.ic_play_arrow),
                    contentDescription = null
                )
            },
            primaryText = activity.name
                ?: activity.address?.displayText
                ?: stringResource(R.string.startActivity_chipName)
        )
    }

    /**
     * One-line minimized stop card: "#" plus the stop number, followed by the address's primary
     * text.
     */
    @Composable
    fun MinimizedStopCard(
        stopItem: ActiveManifestActivityItem.StopItem
    ) {
        // Uses the non-optional style lookup, as the full stop card does.
        val itemStyle = ItemStyles.rememberItemStyle(
            stopItem.manifestActivity.status.state
        )

        // The title here is the address spec's primary text directly, not the formatted title used
        // in the full card.
        MinimizedActivityCardContent(
            itemStyle = itemStyle,
            leadingContent = {
                Text(text = "#${stopItem.stopNumber}")
            },
            primaryText = stopItem.addressSpec.primaryText
        )
    }

    /**
     * A circular 44dp button that jumps to the current stop, supporting both tap and long press.
     * When `isMinimized` is true its content is empty, so only the bare button is drawn.
     */
    @Composable
    fun NavigateToCurrentStopButton(
        modifier: Modifier,
        isMinimized: Boolean,
        onLongClick: () -> Unit,
        onClick: () -> Unit
    ) {
        // Colors are chosen so the content color contrasts with the `textOnContainer` background.
        SrForm.CombinedClickButton(
            onClick = onClick,
            onLongClick = onLongClick,
            modifier = modifier
                .height(44.dp),
            shape = CircleShape,
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = GarnoFenAppTheme.colors.textOnContainer,
                contentColor = getContrastingColor(GarnoFenAppTheme.colors.textOnContainer)
            )
        ) {
            // The label appears only when not minimized.
            if (!isMinimized) {
                Text(text = stringResource(R.string.navigate))
            }
        }
    }

    /**
     * A circular 44dp button that returns to the selected stop. Its arrow points according to
     * scroll position, and when there is room it also shows the in-progress stop's number.
     */
    @Composable
    fun RewindToSelectedActivityButton(
        modifier: Modifier,
        isMinimized: Boolean,
        inProgressStopOrdinal: Int?,
        onClick: () -> Unit,
        isScrolledAheadOfSelectedStop: Boolean
    ) {
        OutlinedButton(
            onClick = onClick,
            modifier = modifier
                .height(44.dp),
            shape = CircleShape,
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = GarnoFenAppTheme.colors.secondary,
                contentColor = GarnoFenAppTheme.colors.textOnSecondary
            )
        ) {
            // The icon is rotated 180 degrees when the list has scrolled ahead of the selected
            // stop, so the arrow points back toward it. Otherwise it keeps the icon's default
            // direction.
            Icon(
                painter = painterResource(R.drawable.ic_minimize_down),
                contentDescription = null,
                modifier = Modifier
                    .rotate(if (isScrolledAheadOfSelectedStop) 180f else 0f)
            )
            // The ordinal appears only when the button is not minimized and an ordinal exists. For
            // example, 5 shows as "#5", and null shows the icon alone.
            if (!isMinimized && inProgressStopOrdinal != null) {
                Text(text = "#$inProgressStopOrdinal")
            }
        }
    }

    /**
     * A card that prompts the driver to finish start configuration. Tapping either the card
     * surface or its text button calls `onClickLaunchStartConfig`.
     */
    @Composable
    fun StartConfigRequirementCard(
        modifier: Modifier,
        startConfigRequirementState: StartConfigRequirementState,
        onClickLaunchStartConfig: () -> Unit
    ) {
        // The card uses the same default card style as the activity cards.
        val cardStyle = rememberDefaultCardStyle()

        // `fillMaxSize(0.9f)` takes 90% of both the available width and height passed in through
        // the caller's modifier.
        Surface(
            modifier = modifier
                .fillMaxSize(0.9f)
                .clickable(onClick = onClickLaunchStartConfig),
            shape = cardStyle.shape,
            color = cardStyle.color,
            elevation = cardStyle.elevation
        ) {
            // The button repeats the surface's callback, so a tap on the text or anywhere on the
            // card starts the same configuration flow.
            TextButton(
                onClick = onClickLaunchStartConfig
            ) {
                Text(text = stringResource(R.string.start_config_required))
            }
        }
    }
}
