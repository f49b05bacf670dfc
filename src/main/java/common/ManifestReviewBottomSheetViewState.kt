/*
 * Gives the review sheet its state and the lookups it draws with: status colours, texts for times
 * and time windows, and the review pages' names for theme colours and shapes. The colour helpers
 * call GarnoFenAppTheme.getColorsValue() on every call, so they need no composable context and
 * follow whichever theme is current at that moment.
 */
package common

import androidx.compose.material.Shapes
import androidx.compose.ui.graphics.Color
import app.core.Duration2
import app.core.ManifestDateConfig
import app.core.ManifestReviewPresenter
import app.core.ManifestReviewRouteInfo
import app.core.ManifestReviewStopItem
import app.core.ScheduleDate
import app.core.SrColorScheme
import app.core.TimeCommitLabels
import app.core.TimeConstraint
import app.core.TimeConstraintViolation
import app.core.TimeFormatter
import app.core.Timestamp
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.ManifestReviewListOrder
import com.garnofen.drive.mpp.util.time.Timezone

/**
 * The review page's sheet: the stop list in its order (the manifest's times shown in its time zone)
 * and the driven route's figures, null without a GPS trace.
 */
data class ManifestReviewBottomSheetViewState(
    val listOrder: ManifestReviewListOrder,
    val activities: List<ManifestReviewStopItem.ManifestReviewStopListItem>,
    val manifestDateConfig: ManifestDateConfig,
    val routeInfo: ManifestReviewRouteInfo?,
)

/**
 * Re-exports app.core.OptionalValue under this package.
 */
typealias OptionalValue<T> = app.core.OptionalValue<T>

/** What the stop list's order dialog reports a chosen order to: the review presenter re-sorts its list. */
typealias OrderSelectionHandler = ManifestReviewPresenter

/** A status's colours in the stop list: the number badge and the card border's gradient. */
class StatusColors(val badgeBackground: Color, val gradientStart: Color, val gradientEnd: Color)

object MaStatusColors {
    fun colorsFor(code: MaStatusCode): StatusColors {
        val colors = GarnoFenAppTheme.getColorsValue()
        // Exhaustive over MaStatusCode, so a new status needs a colour here.
        val base = when (code) {
            MaStatusCode.PENDING -> colors.pendingColor
            MaStatusCode.IN_PROGRESS -> colors.activeColor
            MaStatusCode.FINISHED -> colors.finishedColor
            MaStatusCode.CANCELLED -> colors.cancelledColor
        }
        // The badge and the gradient start share the status colour, and the gradient fades to 40%
        // alpha. For example, FINISHED runs from finishedColor to finishedColor at alpha 0.4.
        return StatusColors(base, base, base.copy(alpha = 0.4f))
    }
}

/** The finished and cancelled statuses' tints. */
object MaStatusTint {
    /**
     * These getters read the theme again on every access rather than caching a colour.
     */
    val finished: Color get() = GarnoFenAppTheme.getColorsValue().finishedColor
    val cancelled: Color get() = GarnoFenAppTheme.getColorsValue().cancelledColor
}

/** A manifest's times: only the time on the manifest's own date, else date and time, in its time zone. */
object ManifestTimeFormatter {
    fun formatDateTime(at: Timestamp, referenceDate: ScheduleDate, timezone: Timezone): String =
        TimeFormatter.formatDateTime(at, referenceDate, timezone, false)

    /**
     * Passes whole epoch seconds, so any sub-second part is dropped before formatting.
     */
    fun formatTime(at: Timestamp, timezone: Timezone): String = TimeFormatter.formatTime(at.epochSeconds(), timezone)
}

/**
 * Text for missed time windows and for time spent at a stop; the map's time window markers also
 * use violationText.
 */
object ActivityTextFormatter {
    /** When the stop was finished against the bound of its window it missed, e.g. "17:05 > 17:00" when late. */
    fun violationText(violation: TimeConstraintViolation): String =
        TimeCommitLabels.formatTime(violation.time) + (if (violation.isLate) " > " else " < ") +
            TimeCommitLabels.formatTime(violation.limit)

    /** The time spent at a stop, e.g. "5m 10s". */
    fun activityTimeText(duration: Duration2): String = TimeFormatter.formatDuration(duration)
}

/** A stop's time window, e.g. "09:00 - 17:00"; null when it has none. */
fun timeCommitMessage(commit: TimeConstraint): String? = if (commit.isSet) TimeCommitLabels.formatCommit(commit) else null

object SrDimens {
    /**
     * The same radius as AppShapes.medium.
     */
    val cornerRadius get() = SrDimensions.cornerRadiusMedium
}

// The review pages' names for the theme's colours and shapes.
val SrColorScheme.link: Color get() = actionColor
/**
 * link, row, rowAlternate, dialogSurface and onAccent are read-only renames of actionColor,
 * textColor, textSecondary, surface and onPrimary.
 */
val SrColorScheme.row: Color get() = textColor
val SrColorScheme.rowAlternate: Color get() = textSecondary
val SrColorScheme.dialogSurface: Color get() = surface
val SrColorScheme.onAccent: Color get() = onPrimary
/**
 * With AppShapes, these give dialogs the large corner radius, cards and panels the medium one, and
 * buttons the small one.
 */
val Shapes.dialog get() = large
val Shapes.card get() = medium
val Shapes.panel get() = medium
val Shapes.button get() = small
