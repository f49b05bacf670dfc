/*
 * Reads InstantFormatter.dateLabelFormatter at each call, so a formatter swapped in after a
 * context change applies at once.
 */
package app.core

import org.threeten.bp.Instant

/**
 * A timestamp as the app's date label (e.g. "Mon 3 Feb 2025", in the app's time zone).
 */
object DateFormatter {
    fun format(timestamp: Timestamp): String =
        InstantFormatter.dateLabelFormatter.format(Instant.ofEpochMilli(timestamp.epochMillis))
}
