/*
 * Builds one medium-style formatter, using the default locale at first use, and formats each date
 * with it.
 */
package app.core

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Shows a route's date to the driver in the device locale's medium date style.
 */
object DisplayFormatter {
    private val formatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    /**
     * An impossible day makes LocalDate.of throw.
     */
    fun format(date: ScheduleDate): String =
        LocalDate.of(date.year, date.month, date.day).format(formatter)
}
