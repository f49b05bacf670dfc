/*
 * Locale.ROOT keeps the decimal separator a dot whatever the device's language, and "%.1f" rounds,
 * so format(2, 3) turns 66.666… into "66.7".
 */
package app.core

import java.util.Locale

/**
 * A share as a percentage text with one decimal, for reports (FileImportReporter's geocoding
 * success rates): format(3, 4) is "75.0"; a share of nothing is "0.0".
 */
object PercentFormat {
    fun format(part: Int, total: Int): String {
        val percent = if (total == 0) 0.0 else part * 100.0 / total
        return String.format(Locale.ROOT, "%.1f", percent)
    }
}
