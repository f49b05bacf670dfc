/*
 * Both directions use ISO_LOCAL_DATE, so text from toText parses back to the same date. fromText
 * throws on text that carries a time or a zone.
 */
package ie.ixmerel.paloma.adapters

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Converts [LocalDate] to and from its wire text, `yyyy-MM-dd`.
 *
 * Shared by the date adapters so every date type reads and writes the same format.
 */
class LocalDateConverter {
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    fun toText(date: LocalDate): String = date.format(formatter)

    fun fromText(text: String): LocalDate = LocalDate.parse(text, formatter)
}
