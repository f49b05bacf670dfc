package app.core

import com.garnofen.drive.mpp.util.time.LocalTime
import com.garnofen.drive.mpp.util.time.Timezone
import org.threeten.bp.Instant
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garnofen.drive.R
import androidx.compose.ui.graphics.Color
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.MaStatusActionCode
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.model.Distance
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * Times, dates and durations as the drive screen's stop cards show them; times of a manifest are
 * shown in the manifest's time zone.
 */
object TimeFormatter {

    /** A time window bound, e.g. "09:00". */
    fun formatLocalTime(time: LocalTime): String = TimeCommitLabels.formatTime(time)

    /**
     * Only the time when [at] falls on the manifest's [referenceDate] in its [timezone], else date
     * and time; [withSeconds] adds the seconds to a time-only text.
     */
    fun formatDateTime(at: Timestamp, referenceDate: ScheduleDate, timezone: Timezone, withSeconds: Boolean): String {
        val zone = ZoneId.of(timezone.id)
        val instant = Instant.ofEpochMilli(at.epochMillis)
        val day = LocalDate.of(referenceDate.year, referenceDate.month, referenceDate.day)
        return when {
            InstantFormatter.toLocalDateInZone(instant, zone) != day -> InstantFormatter.formatDateTimeInZone(instant, zone)
            withSeconds -> InstantFormatter.formatTimeWithSecondsInZone(instant, zone)
            else -> InstantFormatter.formatTimeInZone(instant, zone)
        }
    }

    /** A time given in seconds since the epoch, in [timezone]. */
    fun formatTime(epochSeconds: Long, timezone: Timezone): String =
        InstantFormatter.formatTimeInZone(Instant.ofEpochSecond(epochSeconds), ZoneId.of(timezone.id))

    /** For example "1h 2m 5s". */
    fun formatDuration(duration: Duration2): String = DurationFormatter.format(duration)

    /**
     * The start card's first address line: the start's address, else its name, else "Start
     * location" (a start at the device's location has neither).
     */
    fun startAddressText(item: ActiveManifestActivityItem.StartItem): AddressText =
        AddressText(item.displayAddress?.line1 ?: item.displayName)

    /** An address line, or the start location's caption when there is none. */
    class AddressText(private val text: String?) {
        @Composable
        fun asString(): String = text ?: stringResource(R.string.start_location)
    }

    /** A label's string resource. */
    class LabelRes(@StringRes val resId: Int) {
        fun stringRes(): Int = resId
    }

    /** An icon's drawable resource. */
    class IconRes(@DrawableRes val drawableRes: Int) {
        fun iconRes(): Int = drawableRes
    }

    /** The service type's label and icon: delivery by truck, pickup as a load. */
    fun serviceTypeLabelAndIcon(serviceType: ServiceType): Pair<LabelRes, IconRes> = when (serviceType) {
        ServiceType.DELIVERY -> LabelRes(R.string.service_type_delivery) to IconRes(R.drawable.ic_truck_black_24dp)
        ServiceType.PICKUP -> LabelRes(R.string.service_type_pickup) to IconRes(R.drawable.ic_vertical_align_bottom)
    }

    /** A route leg's distance in the default unit, e.g. "3mi". */
    fun formatDistance(distance: Distance): String = distance.format(DistanceUnit.default())

    /** A stop's time window, e.g. "09:00 - 17:00"; an open bound is left out, e.g. "- 17:00". */
    fun formatTimeWindow(window: TimeConstraint): String =
        listOfNotNull(window.earliestTime?.let(::formatLocalTime), "-", window.latestTime?.let(::formatLocalTime)).joinToString(" ")

    /** A service type's tint: deliveries in the action colour, pickups in the accent colour. */
    class ServiceTint(private val serviceType: ServiceType) {
        @Composable
        fun color(): Color = when (serviceType) {
            ServiceType.DELIVERY -> GarnoFenAppTheme.colors.actionColor
            ServiceType.PICKUP -> GarnoFenAppTheme.colors.accent
        }
    }

    /** The service type's label and tint, as the stop details page shows it. */
    fun serviceTypeDisplay(serviceType: ServiceType): Pair<LabelRes, ServiceTint> =
        serviceTypeLabelAndIcon(serviceType).first to ServiceTint(serviceType)

    /** A status history entry's label and icon. */
    fun statusDisplay(type: MaStatusActionCode): Pair<LabelRes, IconRes> = when (type) {
        MaStatusActionCode.CREATED, MaStatusActionCode.PAUSED -> LabelRes(R.string.ma_status_pending) to IconRes(R.drawable.ic_ma_status_created)
        MaStatusActionCode.STARTED -> LabelRes(R.string.manifest_status_started) to IconRes(R.drawable.ic_play)
        MaStatusActionCode.FINISHED -> LabelRes(R.string.ma_status_finished) to IconRes(R.drawable.ic_ma_status_finished)
        MaStatusActionCode.CANCELLED -> LabelRes(R.string.ma_status_cancelled) to IconRes(R.drawable.ic_ma_status_cancel)
    }
}
