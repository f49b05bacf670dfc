/*
 * Shows a pill-shaped status bubble for the latest event of a RoTaskViewState, with a spinner,
 * icon, issue count and status text chosen from the event type. The bubble appears only when the
 * state's event is recent by the wall clock, as judged by isRecent. It then hides itself after
 * BUBBLE_DISPLAY_DURATION unless the task is still in progress. A new state object resets both the
 * visibility flag and the hide timer.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskEventType
import kotlinx.coroutines.delay
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import app.core.RoTaskViewState
import app.core.InstantTimePoint
import androidx.compose.foundation.shape.RoundedCornerShape

/** The bubble is a pill: its ends are half circles. */
private val bubbleShape = RoundedCornerShape(percent = 50)

/** The bubble's height, which the map's buttons line up with. */
internal val bubbleHeight = 40.dp

/**
 * The outer modifier places and sizes the centring Box, while rowModifier is chained after the
 * inner padding of the content row. A null roTaskViewState keeps the bubble hidden.
 */
@Composable
fun RoTaskBubble(
    modifier: Modifier,
    rowModifier: Modifier = Modifier,
    roTaskViewState: RoTaskViewState?,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The remembered holder outlives recompositions and is overwritten with the newest state
        // on every composition. The delayed coroutine below can therefore compare against the
        // current state instead of the value it captured when it started.
        val currentTaskState = remember { mutableStateOf(roTaskViewState) }
            .also { it.value = roTaskViewState }

        // Keyed on the state, so each new state recomputes visibility from its event time. A state
        // whose event is already 3500 ms or more old when it arrives starts hidden, and null gives
        // false.
        val showBubble = remember(roTaskViewState) {
            mutableStateOf(roTaskViewState.isRecent())
        }

        // Hide bubble after 3.5 seconds only if process not ongoing
        roTaskViewState?.let {
            if (!it.inProgress) {
                // Keyed on the state, so a different state cancels the pending delay and starts a
                // fresh one. An in-progress state launches no effect, so the bubble stays up until
                // a later state stops it.
                LaunchedEffect(it) {
                    delay(BUBBLE_DISPLAY_DURATION)
                    // Hides only if the state on screen is still equal to the one the timer was
                    // started for.
                    if (currentTaskState.value == it) {
                        showBubble.value = false
                    }
                }
            }
        }

        AnimatedVisibility(
            visible = showBubble.value,
        ) {
            Surface(
                modifier = Modifier.height(bubbleHeight),
                shape = bubbleShape,
                color = GarnoFenAppTheme.colors.surface,
                elevation = 4.dp,
            ) {
                // Cross-animates whenever the event type changes. A null type leaves the row empty
                // inside the still-visible surface.
                AnimatedContent(roTaskViewState?.latestEventType) { targetState ->
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .then(rowModifier),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        targetState?.let {
                            var iconRes: Int? = null
                            var iconColor = GarnoFenAppTheme.colors.onSurface
                            var showProgress = false
                            // Only a finished task reports its issue count
                            var issueCount = 0
                            // FINISHED with issueCount 2 gives no check icon, a warning icon,
                            // "(2)" and the optimised text in the success colour. With issueCount
                            // 0 it gives a check icon instead. Event types not listed give no
                            // text.
                            val statusText = when (it) {
                                RoTaskEventType.TRIGGERED -> {
                                    showProgress = true
                                    stringResource(R.string.roTaskStatus_triggered)
                                }
                                RoTaskEventType.CREATED,
                                RoTaskEventType.PROGRESS_REPORT -> {
                                    showProgress = true
                                    stringResource(R.string.roTaskStatus_optimising)
                                }
                                RoTaskEventType.FINISHED -> {
                                    iconColor = GarnoFenAppTheme.colors.success
                                    issueCount = roTaskViewState?.issueCount ?: 0
                                    if (issueCount <= 0) {
                                        iconRes = R.drawable.ic_check_light
                                    }
                                    stringResource(R.string.roTaskStatus_optimised)
                                }
                                RoTaskEventType.ERROR -> {
                                    iconRes = R.drawable.ic_exclamation_triangle
                                    iconColor = GarnoFenAppTheme.colors.error
                                    stringResource(R.string.roTaskStatus_failed)
                                }
                                else -> null
                            }
                            // The spinner takes precedence over any icon. Only the TRIGGERED,
                            // CREATED and PROGRESS_REPORT branches set showProgress.
                            if (showProgress) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    color = iconColor,
                                    strokeWidth = 2.dp,
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            } else if (iconRes != null) {
                                Icon(
                                    painter = painterResource(iconRes),
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = iconColor
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            // A zero or negative count shows no warning group. For FINISHED such a
                            // count gets the check icon instead.
                            if (issueCount > 0) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_warning_exclamation_circle),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = GarnoFenAppTheme.colors.warning,
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = "($issueCount)",
                                    color = GarnoFenAppTheme.colors.warning,
                                    style = SrForm.baseTextStyle.copy(fontSize = 16.sp),
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            if (statusText != null) {
                                Text(
                                    text = statusText,
                                    style = SrForm.baseTextStyle.copy(color = iconColor, fontSize = 16.sp),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Milliseconds, shared by the hide delay and the recency window, so both always use the same span.
 */
private const val BUBBLE_DISPLAY_DURATION = 3500L

/**
 * Public entry point that gives the same result as isWithinDisplayWindow, including false for a
 * null receiver.
 */
fun RoTaskViewState?.isRecent(): Boolean =
    isWithinDisplayWindow()

// True when the task's last event happened less than the display duration ago
internal fun RoTaskViewState?.isWithinDisplayWindow(): Boolean =
    this
        ?.let {
            val eventAt = it.eventAt
            // An InstantTimePoint supplies its instant directly, while any other time point is
            // rebuilt from its epoch milliseconds.
            val eventMoment = if (eventAt is InstantTimePoint) {
                eventAt.instant
            } else {
                Instant.ofEpochMilli(eventAt.epochMillis)
            }
            // An event 1200 ms ago gives 1200 < 3500, so true. An event 4000 ms ago gives false.
            Duration.between(eventMoment, Instant.now()).toMillis() < BUBBLE_DISPLAY_DURATION
        } ?: false
