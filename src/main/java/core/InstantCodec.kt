/*
 * Converts DateTimeValue to and from ISO-8601 instant text with threetenbp's Instant, keeping the
 * part below the millisecond in the value's nano adjustment.
 */
package core

import app.core.Timestamp
import com.garnofen.drive.mpp.util.time.DateTimeValue
import org.threeten.bp.Instant

/**
 * Instants as ISO-8601 text (e.g. 2024-05-01T08:30:00Z), the form the JSON module reads and writes.
 */
object InstantCodec {

    @JvmStatic
    fun format(value: DateTimeValue): String =
        Instant.ofEpochMilli(value.epochMillis).plusNanos(value.nanoAdjustment.toLong()).toString()

    /** Throws org.threeten.bp.format.DateTimeParseException on text that is no ISO-8601 instant. */
    @JvmStatic
    fun parse(text: String): Timestamp {
        val instant = Instant.parse(text)
        // Only nanoseconds below the millisecond go in the adjustment: nano 123456789 keeps
        // 456789, because toEpochMilli already holds the 123 milliseconds.
        return DateTimeValue(instant.toEpochMilli(), instant.nano % 1_000_000)
    }
}
