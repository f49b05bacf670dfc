package app.core

import com.garnofen.drive.mpp.util.time.Timezone

/**
 * An instant seen in a time zone, as TimeFactory.toZonedDateTime gives it.
 */
data class ZonedTimestamp(val timestamp: Timestamp, val timezone: Timezone)
