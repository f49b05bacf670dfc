/*
 * Maps a stop's upload status, number and status code to what a card shows, and checks a time
 * window against the current instant. The composable members read the theme or string resources,
 * so they run only during composition. Each when lists every enum value with no else, so a new
 * status stops compiling until it gets a branch.
 */
package shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.core.InstantFormatter
import app.core.ManifestDateConfig
import app.core.TimeConstraint
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.repo.send.ResourceUploadStatus
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Texts and colours that the stop cards show for a stop's state.
 */
object StopPresentation {

    /** Uploaded stops in the success colour; stops still waiting to be created or updated in the warning colour. */
    @Composable
    fun uploadStatusColor(uploadStatus: ResourceUploadStatus): Color = when (uploadStatus) {
        ResourceUploadStatus.OK -> GarnoFenAppTheme.colors.success
        ResourceUploadStatus.CREATION_PENDING, ResourceUploadStatus.UPDATE_PENDING -> GarnoFenAppTheme.colors.warning
    }

    /**
     * Plain decimal with no offset: ordinal 7 reads 7.
     */
    fun stopNumberText(stopNumberOrdinal: Int): String = stopNumberOrdinal.toString()

    /** Without in-progress support, a stop in progress reads as pending. */
    @Composable
    fun maStatusLabel(code: MaStatusCode, isInProgressSupported: Boolean = true): String = when (code) {
        MaStatusCode.PENDING -> stringResource(R.string.ma_status_pending)
        MaStatusCode.IN_PROGRESS ->
            if (isInProgressSupported) stringResource(R.string.manifest_status_started) else stringResource(R.string.ma_status_pending)
        MaStatusCode.FINISHED -> stringResource(R.string.ma_status_finished)
        MaStatusCode.CANCELLED -> stringResource(R.string.ma_status_cancelled)
    }

    /**
     * Whether the window's latest time, on the manifest's day in its time zone, is not yet past; a
     * window with no latest time can't be missed.
     */
    fun isOnTime(timeConstraint: TimeConstraint, manifestDateConfig: ManifestDateConfig): Boolean {
        val latest = timeConstraint.latestTime ?: return true
        val day = manifestDateConfig.referenceDate
        // Puts the window's latest clock time, with nanoseconds set to zero, on the manifest's
        // reference day in the manifest's zone. If a clock change skips that time, ZonedDateTime
        // moves it forward.
        val deadline = ZonedDateTime.of(
            day.year, day.month, day.day, latest.hour, latest.minute, latest.second, 0,
            ZoneId.of(manifestDateConfig.timezone.id)
        ).toInstant()
        // Being exactly at the deadline still counts as on time, because only a later instant
        // fails.
        return !InstantFormatter.currentInstant().isAfter(deadline)
    }
}

/** The colour with each RGB channel inverted and the same alpha, readable on a fill of this colour. */
fun Color.inverseRgb(): Color = Color(1f - red, 1f - green, 1f - blue, alpha)
