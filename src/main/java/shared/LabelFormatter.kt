/*
 * Upper-cases using the device's default locale, so the result follows that locale's case rules.
 */
package shared

import java.util.Locale

/**
 * Captions of the stop cards' data rows and section titles, shown in capitals above or beside
 * their values.
 */
object LabelFormatter {
    fun format(label: String): String = label.uppercase(Locale.getDefault())
}
