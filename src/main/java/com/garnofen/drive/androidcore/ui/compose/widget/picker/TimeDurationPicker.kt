/*
 * Shows a duration picker made of three scrolling wheel columns for hours, minutes and seconds,
 * under a headline that shows the combined duration. TimeDurationPicker splits the initial
 * duration into its parts and keeps each part in remembered state. It gives each TimeUnitColumn a
 * callback that stores the new part, rebuilds the total with TimeSpan.of, refreshes the headline
 * and reports the total through onTimeChanged. A column picks its value only when a scroll ends,
 * taking the entry just after the first visible row and then animating to line it up.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.picker

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.util.time.toDuration

import app.core.Duration as TimeSpan
import app.core.InstantFormatter

import kotlinx.coroutines.launch

/**
 * Gives 15 entries: the blank padding entries -1 and -2 around 0h to 12h, so an hour part above 12
 * has no row of its own.
 */
private val hourOptions = buildTimeOptions((0..12), "h")

private val minuteOptions = buildTimeOptions((0..59), "m")

private val secondOptions = buildTimeOptions((0..59), "s")

/** The picked hours, minutes and seconds as one duration. */
private fun TimeSpan.Companion.of(hours: Int, minutes: Int, seconds: Int): TimeSpan =
    TimeSpan.seconds(hours * 3600L + minutes * 60L + seconds)

/** For example "1h 2m 5s" (InstantFormatter.formatDuration). */
private fun org.threeten.bp.Duration.toDisplayText(): String = InstantFormatter.formatDuration(this)

/**
 * The remembered parts and the scroll positions are seeded from initialDuration only on first
 * composition, so a later initialDuration does not reset the picker.
 */
@Composable
fun TimeDurationPicker(
    initialDuration: TimeSpan,
    onTimeChanged: (duration: TimeSpan) -> Unit,
) {
    // The parts split the duration: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, and
    // TimeSpan.of turns them back into 3600 + 120 + 5.
    val initialLocalDuration = initialDuration.toDuration()

    var selectedSeconds by remember { mutableStateOf(initialLocalDuration.toSecondsPart()) }
    var selectedMinutes by remember { mutableStateOf(initialLocalDuration.toMinutesPart()) }
    var selectedHours by remember { mutableStateOf(initialLocalDuration.toHoursPart()) }
    // The headline is built from the split parts rather than from initialDuration itself, so it
    // shows only what the three wheels can hold.
    var selectedTimeMessage by remember {
        mutableStateOf(
            TimeSpan.of(
                selectedHours,
                selectedMinutes,
                selectedSeconds,
            ).toDuration().toDisplayText(),
        )
    }

    // This lambda is created once, but it reads the delegated state variables each time it runs,
    // so it always sees the newest parts. Each callback assigns its part before calling it, so the
    // reported total already includes the change.
    val handleSelectedTimeChanged = remember {
        {
            val fullDuration = TimeSpan.of(
                selectedHours,
                selectedMinutes,
                selectedSeconds,
            )
            selectedTimeMessage = fullDuration.toDuration().toDisplayText()
            onTimeChanged(fullDuration)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally)
                .align(Alignment.CenterHorizontally),
        ) {
            Text(
                modifier = Modifier.align(Alignment.CenterVertically),
                text = selectedTimeMessage,
                style = SrForm.headlineTextStyle.copy(fontSize = 28.sp),
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(GarnoFenAppTheme.shapes.medium)
                .background(
                    color = GarnoFenAppTheme.colors.cardBackground,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Each of the three columns takes weight 1f inside this 206dp square, so they share
            // its width equally, with the colons between them.
            Row(
                modifier = Modifier
                    .size(206.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The initialValue only places the starting scroll position; the selected state
                // above already holds the same part.
                TimeUnitColumn(
                    timeUnitRange = hourOptions,
                    initialValue = initialLocalDuration.toHoursPart(),
                    onValueChange = {
                        selectedHours = it
                        handleSelectedTimeChanged()
                    },
                )
                TimeSeparatorColon()
                TimeUnitColumn(
                    timeUnitRange = minuteOptions,
                    initialValue = initialLocalDuration.toMinutesPart(),
                    onValueChange = {
                        selectedMinutes = it
                        handleSelectedTimeChanged()
                    },
                )
                TimeSeparatorColon()
                TimeUnitColumn(
                    timeUnitRange = secondOptions,
                    initialValue = initialLocalDuration.toSecondsPart(),
                    onValueChange = {
                        selectedSeconds = it
                        handleSelectedTimeChanged()
                    },
                )
            }
        }
    }
}

/**
 * A fixed colon with horizontal padding between two wheel columns.
 */
@Composable
private fun RowScope.TimeSeparatorColon() {
    Text(
        text = ":",
        modifier =
            Modifier
                .padding(horizontal = 8.dp),
    )
}

/**
 * Shows one wheel of entries, where the selected entry is the one just below the first visible
 * row.
 */
@Composable
private fun RowScope.TimeUnitColumn(
    timeUnitRange: List<Pair<Int, String>>,
    initialValue: Int,
    onValueChange: (Int) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Starts scrolled so that the value sits one row below the top. For example, minute 5 is at
    // index 6 because index 0 is padding, so the first visible index is 5. A value that is not in
    // the list gives -1, and -1 - 1 falls back to 0.
    val lazyListState = rememberLazyListState(
        initialFirstVisibleItemIndex = timeUnitRange.indexOfFirst { it.first == initialValue }
            .minus(1).takeIf { it > 0 } ?: 0,
    )

    // When scrolling stops, select the entry after the first visible one and snap to it.
    if (lazyListState.isScrollInProgress) {
        // The effect enters composition while a scroll runs, and the Unit key keeps it from
        // restarting during that scroll. When isScrollInProgress turns false, this branch leaves
        // composition and onDispose runs, which serves as the scroll-ended hook.
        DisposableEffect(Unit) {
            onDispose {
                // The index is at least 1, so the leading padding entry is never reported, and
                // getOrNull skips an index past the end.
                timeUnitRange.getOrNull(lazyListState.firstVisibleItemIndex + 1)?.let {
                    onValueChange(it.first)
                    scope.launch {
                        // This scrolls the first visible item to the top edge, which removes any
                        // partial offset so the picked entry lines up on its row.
                        lazyListState.animateScrollToItem(lazyListState.firstVisibleItemIndex)
                    }
                }
            }
        }
    }

    LazyColumn(
        modifier =
            Modifier
                .weight(1f)
                .height(100.dp)
                .graphicsLayer {
                    scaleX = 0.99f
                }
                // Fade out the top and bottom edges of the column.
                .drawWithContent {
                    val colors =
                        listOf(
                            Color.Transparent,
                            Color.Black,
                            Color.Transparent,
                        )

                    // The content must be drawn first, so that the DstIn gradient has pixels to
                    // mask.
                    drawContent()
                    // DstIn keeps the content only as far as the gradient is opaque. The column is
                    // therefore fully visible in the middle and fades to nothing at the top and
                    // bottom.
                    drawRect(
                        brush =
                            Brush
                                .verticalGradient(
                                    colors = colors,
                                ),
                        blendMode = BlendMode.DstIn,
                    )
                },
        state = lazyListState,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        items(
            items = timeUnitRange,
            key = { it.first },
        ) {
            Text(
                text = it.second,
                style = SrForm.valueTextStyle.copy(fontSize = 24.sp),
                maxLines = 1,
            )
        }
    }
}

// Empty entries at both ends pad the list around the real values.
private fun buildTimeOptions(range: IntRange, suffix: String) = mutableListOf(-1 to "")
    .apply {
        // Each value gets its unit suffix, for example 5 becomes 5 to "5m".
        addAll(range.map { it to "${it}$suffix" })
        // The trailing padding uses -2 rather than -1, which keeps the LazyColumn keys unique.
        add(-2 to "")
    }
    .toList()
